/*
 * Binds the supported card schemes to logo images in a RecyclerView. A list given to submitList is
 * diffed with DiffCallback, and only changed rows are rebound.
 */
package com.qualeno.android.checkout.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualeno.android.checkout.R
import com.qualeno.android.core.card.Card

/**
 * Shows the logo of each supported card scheme, in the order of the submitted list.
 */
internal class CardListAdapter : ListAdapter<Card, CardListAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(private val logo: ImageView) : RecyclerView.ViewHolder(logo) {
        fun bind(card: Card) {
            // The logo's content description is the card's name, so screen readers announce the
            // scheme.
            logo.setImageResource(card.res)
            logo.contentDescription = card.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_____card_list, parent, false)
        return ViewHolder(view.findViewById<ImageView>(R.id.img_card_logo)!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object DiffCallback : DiffUtil.ItemCallback<Card>() {
        /**
         * Rows are matched by brandId and redrawn only when res changes; a different name alone
         * does not rebind the row.
         */
        override fun areItemsTheSame(oldItem: Card, newItem: Card) = oldItem.brandId == newItem.brandId

        override fun areContentsTheSame(oldItem: Card, newItem: Card) = oldItem.res == newItem.res
    }
}
