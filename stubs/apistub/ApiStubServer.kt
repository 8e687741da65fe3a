/*
 * Stand-in for the payment provider's REST API (the /v2.01/{clientId}/ endpoints KtorAPI calls), its
 * card-tokenization endpoint (a registration's CardRegistrationURL) and its 3DS page: a small
 * in-memory server on 127.0.0.1 keeping registrations, cards, pay-ins and pre-authorizations.
 *
 * Basic auth: user = the path's client id, password = its API key (start(clients = ...), else
 * -Dapistub.clients=id:key,id2:key2, else DEFAULT_CLIENT_ID:DEFAULT_API_KEY). The registration update
 * carries only X-Tenant-Id (EU/UK), as KtorAPI sends it. Refusals answer the error body
 * {Message, Type, Id, Date}: 401 auth, 400 parameters, 404 unknown id or endpoint.
 *
 * 3DS rule: a pay-in or pre-authorization on a known card needs 3DS when SecureMode is "FORCE" or
 * DebitedFunds.Amount >= 5000 (the provider's DEFAULT threshold, 50.00). It is then CREATED with
 * SecureModeNeeded and SecureModeRedirectURL {url}/3ds/{id}; a GET there marks it SUCCEEDED and
 * answers 302 to SecureModeReturnURL plus transactionId=ID (pre-authorization: preAuthorizationId=ID).
 */
package apistub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.YearMonth
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Serves the provider's card endpoints from memory: route() handles each request under one lock on
 * the server, the maps hold registrations, cards, pay-ins and pre-authorizations keyed by client
 * and id, and one counter shared by all clients gives ids from 100001 on each start. A card exists
 * only after tokenize() and then the registration update with the data=token that tokenize()
 * returned; payments then name that card by its id. Unlike the provider, an active card of the
 * author is never declined, the 3DS page completes the payment with no cardholder authentication,
 * and the card's Country and BankCode are fixed placeholders.
 */
private typealias Obj = MutableMap<String, JsonElement>

private class ApiError(val status: Int, val type: String, message: String) : Exception(message)

private class Reply(val status: Int, val body: String, val type: String = "application/json", val location: String? = null)

private fun el(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to el(it.value) })
    else -> JsonPrimitive(v.toString())
}

private fun obj(vararg kv: Pair<String, Any?>): Obj = kv.associateTo(LinkedHashMap()) { it.first to el(it.second) }
private fun Map<String, JsonElement>.str(k: String) = (this[k] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
private fun Map<String, JsonElement>.int(k: String) = str(k)?.toIntOrNull()
private fun now() = (System.currentTimeMillis() / 1000).toInt()
private fun notFound(what: String, id: String): Nothing = throw ApiError(404, "ressource_not_found", "Cannot found the ressource $what with the id=$id")
private fun bad(message: String): Nothing = throw ApiError(400, "param_error", message)

class ApiStubServer private constructor(private val clients: Map<String, String>) {
    private lateinit var server: HttpServer
    private val pool = Executors.newCachedThreadPool()
    lateinit var url: String
        private set
    private var lastId = 100000L
    // every map is keyed "clientId/id"
    private val regs = HashMap<String, Obj>()
    private val cards = HashMap<String, Obj>()
    private val payIns = HashMap<String, Obj>()
    private val preAuths = HashMap<String, Obj>()
    private val tokens = HashMap<String, Pair<String, Map<String, String>>>() // token -> registration, card form
    private val captured = HashSet<String>()                                    // pre-authorizations paid in

    companion object {
        const val DEFAULT_CLIENT_ID = "demo-client"
        const val DEFAULT_API_KEY = "demo-api-key"

        fun start(port: Int = 0, clients: Map<String, String>? = null): ApiStubServer {
            val fromProperty = System.getProperty("apistub.clients")?.split(",")
                ?.map { it.split(":", limit = 2) }?.filter { it.size == 2 }?.associate { it[0].trim() to it[1].trim() }
            return ApiStubServer(clients ?: fromProperty ?: mapOf(DEFAULT_CLIENT_ID to DEFAULT_API_KEY)).apply {
                server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
                server.createContext("/") { handle(it) }
                server.executor = pool
                server.start()
                url = "http://127.0.0.1:${server.address.port}"
            }
        }
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            synchronized(this) { route(ex) }
        } catch (e: Exception) {
            val error = e as? ApiError ?: ApiError(400, "param_error", "Bad request: ${e.message}")
            Reply(error.status, JsonObject(obj("Message" to error.message, "Type" to error.type,
                "Id" to UUID.randomUUID(), "Date" to System.currentTimeMillis() / 1000.0)).toString())
        }
        ex.responseHeaders.add("Content-Type", "${reply.type}; charset=utf-8")
        reply.location?.let { ex.responseHeaders.add("Location", it) }
        val bytes = reply.body.toByteArray()
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun newId() = (++lastId).toString()

    private fun form(text: String) = text.split("&").filter { it.isNotEmpty() }.associate {
        val kv = it.split("=", limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    private fun route(ex: HttpExchange): Reply {
        val method = ex.requestMethod
        val parts = ex.requestURI.path.trim('/').split("/")
        val text = ex.requestBody.readBytes().decodeToString()
        if (method == "POST" && parts == listOf("tokenization")) return tokenize(form(text))
        if (method == "GET" && parts.size == 2 && parts[0] == "3ds") return threeDs(parts[1])
        if (parts[0] != "v2.01" || parts.size < 3) notFound("endpoint", ex.requestURI.path)
        val client = parts[1]
        val path = parts.drop(2)
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        val route = "$method ${path.joinToString("/")}"
        if (route.matches(Regex("PUT cardregistrations/[^/]+"))) {
            if (ex.requestHeaders.getFirst("X-Tenant-Id") !in listOf("EU", "UK")) bad("The X-Tenant-Id header must be EU or UK")
            return ok(updateRegistration(client, path[1], body))
        }
        checkAuth(client, ex.requestHeaders.getFirst("Authorization"))
        val active = form(ex.requestURI.rawQuery ?: "")["Active"]
        return ok(when {
            route == "POST cardregistrations" -> createRegistration(client, body)
            route == "POST payins/card/direct" -> createPayment(client, body, payIns, "PAYIN")
            route == "POST preauthorizations/card/direct" -> createPayment(client, body, preAuths, "PREAUTHORIZATION")
            route == "POST payins/preauthorized/direct" -> capture(client, body)
            route.matches(Regex("GET payins/[^/]+")) -> payIns["$client/${path[1]}"] ?: notFound("PayIn", path[1])
            route.matches(Regex("GET preauthorizations/[^/]+")) -> preAuths["$client/${path[1]}"] ?: notFound("PreAuthorization", path[1])
            route.matches(Regex("GET users/[^/]+/cards")) -> return Reply(200, JsonArray(cards.filterKeys { it.startsWith("$client/") }.values
                .filter { it.str("UserId") == path[1] && (active == null || it.str("Active") == active) }.map { JsonObject(it) }).toString())
            else -> notFound("endpoint", route)
        })
    }

    private fun ok(o: Map<String, JsonElement>) = Reply(200, JsonObject(o).toString())

    private fun checkAuth(client: String, header: String?) {
        val user = header?.takeIf { it.startsWith("Basic ") }
            ?.let { runCatching { Base64.getDecoder().decode(it.substring(6).trim()).decodeToString() }.getOrNull() }
        if (clients[client] == null || user != "$client:${clients[client]}")
            throw ApiError(401, "unauthorized", "Authentication failed: invalid client id or API key")
    }

    private fun required(body: JsonObject, key: String) =
        body.str(key)?.takeIf { it.isNotBlank() } ?: bad("One or several required parameters are missing or incorrect: $key")

    private fun createRegistration(client: String, body: JsonObject): Obj {
        val userId = required(body, "UserId")
        val currency = required(body, "Currency").takeIf { it.matches(Regex("[A-Z]{3}")) } ?: bad("Currency: invalid ISO 4217 code")
        val id = newId()
        return obj("Id" to id, "Tag" to body["Tag"], "CreationDate" to now(), "UserId" to userId,
            "AccessKey" to UUID.randomUUID().toString().take(20), "PreregistrationData" to UUID.randomUUID().toString().replace("-", ""),
            "RegistrationData" to null, "CardId" to null, "CardType" to (body.str("CardType") ?: "CB_VISA_MASTERCARD"),
            "CardRegistrationURL" to "$url/tokenization", "ResultCode" to null, "ResultMessage" to null,
            "Currency" to currency, "Status" to "CREATED").also { regs["$client/$id"] = it }
    }

    // errorCode=09101 registration/access key, 02625 number (Luhn), 02624 expiry (MMYY, not past), 02627 cvx.
    private fun tokenize(f: Map<String, String>): Reply {
        val reg = regs.entries.firstOrNull { it.value.str("PreregistrationData") == f["data"] }
        val number = f["cardNumber"].orEmpty()
        val exp = f["cardExpirationDate"].orEmpty()
        val code = when {
            reg == null || reg.value.str("AccessKey") != f["accessKeyRef"] || reg.value.str("Status") != "CREATED" -> "09101"
            !luhn(number) -> "02625"
            !exp.matches(Regex("(0[1-9]|1[0-2])\\d\\d")) ||
                YearMonth.of(2000 + exp.substring(2).toInt(), exp.substring(0, 2).toInt()) < YearMonth.now() -> "02624"
            !f["cardCvx"].orEmpty().matches(Regex("\\d{3,4}")) -> "02627"
            else -> null
        }
        if (code != null) return Reply(200, "errorCode=$code", "text/plain")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = reg!!.key to f
        return Reply(200, "data=$token", "text/plain")
    }

    private fun luhn(n: String) = n.matches(Regex("\\d{12,19}")) &&
        n.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 0) d else if (d > 4) d * 2 - 9 else d * 2 } }.sum() % 10 == 0

    // "data=<token>" from this registration's tokenization creates the card; other data: ERROR.
    private fun updateRegistration(client: String, id: String, body: JsonObject): Obj {
        val reg = regs["$client/$id"] ?: notFound("CardRegistration", id)
        if (reg.str("Status") != "CREATED") bad("The card registration has already been processed")
        val data = required(body, "RegistrationData")
        val form = tokens.remove(data.removePrefix("data="))?.takeIf { data.startsWith("data=") && it.first == "$client/$id" }?.second
        reg["RegistrationData"] = el(data)
        if (form == null) {
            reg += obj("Status" to "ERROR", "ResultCode" to "105299", "ResultMessage" to "Token input Error")
            return reg
        }
        val number = form.getValue("cardNumber")
        val cardId = newId()
        cards["$client/$cardId"] = obj("Active" to true, "Alias" to number.take(6) + "X".repeat(number.length - 10) + number.takeLast(4),
            "BankCode" to "Unknown", "CardProvider" to provider(number), "CardType" to reg["CardType"], "Country" to "XXX",
            "CreationDate" to now(), "Currency" to reg["Currency"], "ExpirationDate" to form["cardExpirationDate"],
            "Fingerprint" to MessageDigest.getInstance("SHA-256").digest(number.toByteArray()).joinToString("") { "%02x".format(it) }.take(32),
            "Id" to cardId, "Product" to "Unknown", "Tag" to reg["Tag"], "UserId" to reg["UserId"], "Validity" to "UNKNOWN")
        reg += obj("CardId" to cardId, "Status" to "VALIDATED", "ResultCode" to "000000", "ResultMessage" to "Success")
        return reg
    }

    private fun provider(n: String) = when {
        n.startsWith("4") -> "VISA"
        n.startsWith("34") || n.startsWith("37") -> "AMEX"
        n.take(2).toInt() in 51..55 || n.take(4).toInt() in 2221..2720 -> "MASTERCARD"
        n.startsWith("62") -> "UNIONPAY"
        n.startsWith("5") || n.startsWith("6") -> "MAESTRO"
        else -> "Unknown"
    }

    private fun fees(body: JsonObject, currency: JsonElement?) =
        (body["Fees"] as? JsonObject)?.takeIf { it.int("Amount") != null } ?: JsonObject(obj("Amount" to 0, "Currency" to currency))

    // SUCCEEDED, CREATED awaiting 3DS, or FAILED when the card is unknown, inactive or not the author's.
    private fun createPayment(client: String, body: JsonObject, store: HashMap<String, Obj>, type: String): Obj {
        val authorId = required(body, "AuthorId")
        val funds = body["DebitedFunds"] as? JsonObject ?: bad("DebitedFunds are required")
        val amount = funds.int("Amount")?.takeIf { it >= 0 && funds.str("Currency") != null } ?: bad("DebitedFunds: Amount and Currency are required")
        val fees = fees(body, funds["Currency"])
        val card = cards["$client/${body.str("CardId")}"]?.takeIf { it.str("Active") == "true" && it.str("UserId") == authorId }
        val secure = body.str("SecureMode") ?: "DEFAULT"
        val needs3ds = card != null && (secure == "FORCE" || amount >= 5000)
        val returnUrl = body.str("SecureModeReturnURL")
        if (needs3ds && returnUrl.isNullOrBlank()) bad("SecureModeReturnURL is required for 3DS")
        val id = newId()
        val (status, code, message) = when {
            card == null -> Triple("FAILED", "105101", "Card not found or inactive")
            needs3ds -> Triple("CREATED", null, null)
            else -> Triple("SUCCEEDED", "000000", "Success")
        }
        val p = obj()
        for (k in listOf("AuthorId", "Billing", "BrowserInfo", "CardId", "CreditedUserId", "CreditedWalletId", "IpAddress", "Shipping", "StatementDescriptor", "Tag"))
            p[k] = body[k] ?: JsonNull
        p += obj("Applied3DSVersion" to if (needs3ds) "V2_1" else null, "Requested3DSVersion" to null,
            "CreationDate" to now(), "ExecutionDate" to if (status == "SUCCEEDED") now() else null,
            "CreditedFunds" to obj("Amount" to amount - fees.int("Amount")!!, "Currency" to funds["Currency"]),
            "DebitedFunds" to funds, "Fees" to fees, "DebitedWalletId" to null, "Culture" to (body.str("Culture") ?: "EN"),
            "ExecutionType" to "DIRECT", "Id" to id, "Nature" to "REGULAR", "PaymentType" to "CARD",
            "RecurringPayinRegistrationId" to null, "SecureMode" to secure, "SecureModeNeeded" to needs3ds,
            "SecureModeRedirectURL" to if (needs3ds) "$url/3ds/$id" else null, "SecureModeReturnURL" to returnUrl,
            "SecurityInfo" to obj("AVSResult" to "NO_CHECK"), "Type" to type, "ResultCode" to code, "ResultMessage" to message,
            "Status" to status)
        if (status == "SUCCEEDED") card!!["Validity"] = el("VALID")
        store["$client/$id"] = p
        return p
    }

    // The 3DS page of a pay-in or pre-authorization: completes it and sends the browser back.
    private fun threeDs(id: String): Reply {
        val (key, p) = (payIns.entries + preAuths.entries).firstOrNull { it.key.endsWith("/$id") && it.value.str("SecureModeNeeded") == "true" }
            ?.toPair() ?: return Reply(404, "<html><body>Unknown transaction $id</body></html>", "text/html")
        if (p.str("Status") == "CREATED") {
            p += obj("Status" to "SUCCEEDED", "ResultCode" to "000000", "ResultMessage" to "Success", "ExecutionDate" to now())
            cards["${key.substringBefore('/')}/${p.str("CardId")}"]?.set("Validity", el("VALID"))
        }
        val back = p.str("SecureModeReturnURL")!!
        val param = if (p.str("Type") == "PREAUTHORIZATION") "preAuthorizationId" else "transactionId"
        return Reply(302, "", "text/html", back + (if ('?' in back) "&" else "?") + "$param=$id")
    }

    // Pay-in of a SUCCEEDED pre-authorization: once, for at most the authorized amount (default all).
    private fun capture(client: String, body: JsonObject): Obj {
        val preId = required(body, "PreauthorizationId")
        val pre = preAuths["$client/$preId"] ?: notFound("PreAuthorization", preId)
        val authorized = pre["DebitedFunds"] as JsonObject
        val funds = (body["DebitedFunds"] as? JsonObject)?.takeIf { it.int("Amount") != null } ?: authorized
        val amount = funds.int("Amount")!!
        val fees = fees(body, funds["Currency"])
        val (code, message) = when {
            pre.str("Status") != "SUCCEEDED" -> "101399" to "Pre-authorization is not succeeded"
            "$client/$preId" in captured -> "101398" to "Pre-authorization already captured"
            amount > authorized.int("Amount")!! -> "001011" to "Amount is higher than the pre-authorized amount"
            else -> "000000" to "Success"
        }
        if (code == "000000") captured += "$client/$preId"
        val id = newId()
        val common = obj("CreationDate" to now(), "ExecutionDate" to now(), "DebitedFunds" to funds, "Fees" to fees,
            "CreditedFunds" to obj("Amount" to amount - fees.int("Amount")!!, "Currency" to funds["Currency"]),
            "Id" to id, "PaymentType" to "PREAUTHORIZED", "Type" to "PAYIN", "ResultCode" to code, "ResultMessage" to message,
            "Status" to if (code == "000000") "SUCCEEDED" else "FAILED", "Tag" to (body.str("Tag") ?: ""))
        // kept for ViewPayIn in the direct pay-in shape, card and details from the pre-authorization
        payIns["$client/$id"] = (pre + common + obj("SecureModeNeeded" to false, "SecureModeRedirectURL" to null)).toMutableMap()
        return obj("AuthorId" to (body.str("AuthorId") ?: pre.str("AuthorId")), "CreditedUserId" to (body.str("CreditedUserId") ?: ""),
            "CreditedWalletId" to (body.str("CreditedWalletId") ?: ""), "DebitedWalletId" to body["DebitedWalletId"],
            "ExecutionType" to "DIRECT", "Nature" to "REGULAR", "PreauthorizationId" to preId).apply { putAll(common) }
    }
}

/** Starts the stand-in on -Dapistub.port (default 8089), prints its url and keeps running. */
fun main() {
    val server = ApiStubServer.start(System.getProperty("apistub.port")?.toInt() ?: 8089)
    println(server.url)
    Thread.currentThread().join()
}
