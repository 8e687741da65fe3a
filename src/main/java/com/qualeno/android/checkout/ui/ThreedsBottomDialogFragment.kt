package com.qualeno.android.checkout.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualeno.android.checkout.R
import com.qualeno.android.checkout.utils.setupFullHeight
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.exception.ThreedsException
import com.qualeno.android.core.util.ResultCode
import com.qualeno.android.core.util.TransactionType

/**
 * The 3DS page in a bottom sheet. Its WebView loads the redirect URL; when the page sends it on to
 * the return URL, the id that URL carries is reported through complete. A page that fails to load
 * is reported through error, and the user closing the sheet through onCancel. Only one of them is
 * reported per handleThreeds.
 */
class ThreedsBottomDialogFragment : BottomSheetDialogFragment() {

    private var returnURL: String = ""
    private var redirectURL: String = ""
    private var title: String? = null
    private var listener: Qualeno.OnThreedsFinishedListener? = null
    private var finished = false

    companion object {
        private const val TAG = "ThreedsBottomDialog"

        fun newInstance() = ThreedsBottomDialogFragment()
    }

    /**
     * Shows the dialog over the activity. The title defaults to the 3DS verification string.
     */
    fun handleThreeds(
        activity: FragmentActivity,
        returnURL: String,
        redirectURL: String,
        listener: Qualeno.OnThreedsFinishedListener,
        title: String? = null
    ) {
        this.returnURL = returnURL
        this.redirectURL = redirectURL
        this.listener = listener
        this.title = title
        finished = false
        show(activity.supportFragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { dialogInterface ->
                requireActivity().setupFullHeight(dialogInterface as BottomSheetDialog)
            }
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tds_bottom_dialog, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomSheetDialogAnimation

        view.findViewById<MaterialToolbar>(R.id.toolbar)!!.apply {
            setTitle(this@ThreedsBottomDialogFragment.title ?: getString(R.string.threeds_verification))
            setNavigationOnClickListener { dialog?.cancel() }
        }

        val webView = view.findViewById<WebView>(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleReturn(request.url.toString())
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (!handleReturn(url)) {
                    super.onPageStarted(view, url, favicon)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    fail(request.url.toString(), error.description?.toString())
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                if (request.isForMainFrame) {
                    fail(request.url.toString(), "HTTP ${errorResponse.statusCode} ${errorResponse.reasonPhrase}")
                }
            }
        }
        webView.loadUrl(redirectURL)
    }

    /**
     * The user closed the sheet before the page returned.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!finished) {
            finished = true
            listener?.onCancel()
        }
    }

    /**
     * A URL under the return URL ends the 3DS: it carries transactionId for a pay-in or
     * preAuthorizationId for a pre-authorization. A return without either id did not complete.
     */
    private fun handleReturn(url: String): Boolean {
        if (returnURL.isEmpty() || !url.startsWith(returnURL)) return false
        if (finished) return true
        finished = true
        val uri = Uri.parse(url)
        val preAuthorizationId = uri.getQueryParameter("preAuthorizationId")
        val id = preAuthorizationId ?: uri.getQueryParameter("transactionId")
        val transactionType =
            if (preAuthorizationId != null) TransactionType.PREAUTHORIZATION else TransactionType.PAYIN
        listener?.complete(id, transactionType, if (id.isNullOrEmpty()) ResultCode.FAILED else ResultCode.SUCCEEDED)
        return true
    }

    private fun fail(url: String, reason: String?) {
        if (finished) return
        finished = true
        listener?.error(ThreedsException(url, Exception(reason)))
    }
}
