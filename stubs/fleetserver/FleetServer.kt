// Stand-in for the fleet server that ApiService talks to, which can't be had here: a small in-memory
// HTTP server (the JDK's HttpServer and Gson) on 127.0.0.1. It serves every path of ApiService.kt,
// taking and returning the JSON of the app's data classes, and does the work from each request.
// Run on its own: FleetServer.main with the port (0 picks a free one) and the admin names.
package fleetserver

import com.example.cegesapp3.AdminBanRequest
import com.example.cegesapp3.AdminDeleteRequest
import com.example.cegesapp3.AdminUpdateRequest
import com.example.cegesapp3.AlertItem
import com.example.cegesapp3.ChatMessage
import com.example.cegesapp3.CreateAlertRequest
import com.example.cegesapp3.DeleteAlertRequest
import com.example.cegesapp3.LoginRequest
import com.example.cegesapp3.LoginResponse
import com.example.cegesapp3.ServerStatusResponse
import com.example.cegesapp3.SimpleApiResponse
import com.example.cegesapp3.UpdateStatusRequest
import com.example.cegesapp3.UserAccount
import com.example.cegesapp3.UserStatus
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FleetServer(port: Int, adminNames: List<String>) {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val users = mutableListOf<UserStatus>()
    private val alerts = mutableListOf<AlertItem>()
    private val chat = mutableListOf<ChatMessage>()
    private var nextUserId = 1
    private var nextAlertId = 1

    val port: Int get() = server.address.port

    init {
        adminNames.forEach { addUser(it, "admin") }
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val route = exchange.requestMethod + " " + exchange.requestURI.path
        val result: Any? = when (route) {
            "GET /api/status" -> ServerStatusResponse("online", "A szerver működik", format("yyyy-MM-dd HH:mm:ss", now()))
            "POST /api/user/register-or-login" -> login(read(body, LoginRequest::class.java))
            "GET /api/users/status", "GET /api/admin/users" -> users.toList()
            "POST /api/users/status" -> updateStatus(read(body, UpdateStatusRequest::class.java))
            "POST /api/admin/update-user" -> updateUser(read(body, AdminUpdateRequest::class.java))
            "POST /api/admin/ban-user" -> ban(read(body, AdminBanRequest::class.java))
            "POST /api/admin/delete-user" -> withUser(read(body, AdminDeleteRequest::class.java).userId) { users.removeAt(it) }
            "GET /api/alerts" -> alerts.toList()
            "POST /api/alerts" -> createAlert(read(body, CreateAlertRequest::class.java))
            "POST /api/alerts/delete" -> deleteAlert(read(body, DeleteAlertRequest::class.java))
            "GET /api/chat" -> chat.sortedBy { it.timestamp }
            "POST /api/chat" -> {
                val message = read(body, ChatMessage::class.java)
                chat.add(if (message.timestamp == null) message.copy(timestamp = now()) else message)
                SimpleApiResponse(true, null)
            }
            else -> null
        }
        val bytes = (if (result == null) "{\"error\":\"not found\"}" else gson.toJson(result)).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (result == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun <T> read(body: String, type: Class<T>): T = gson.fromJson(body, type)

    private fun now() = System.currentTimeMillis()

    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    private fun addUser(name: String, role: String) = UserStatus(
        nextUserId++, name, role, false, 0L, "Állás", "ÁLL", format("HH:mm", now()), null, now(), 0.0, 0.0
    ).also { users.add(it) }

    private fun login(request: LoginRequest): LoginResponse {
        val name = request.name.trim()
        if (name.isEmpty()) return LoginResponse(false, "Hiányzó név!", null)
        val user = users.find { it.name.equals(name, ignoreCase = true) } ?: addUser(name, "driver")
        val until = user.bannedUntilTimestamp ?: 0L
        if (user.isBanned && (until == 0L || until > now())) {
            return LoginResponse(false, "A fiókod fel van függesztve!", null)
        }
        return LoginResponse(true, null, UserAccount(user.id, user.name, user.role))
    }

    private fun updateStatus(request: UpdateStatusRequest): SimpleApiResponse {
        val index = users.indexOfFirst { it.name.equals(request.userName, ignoreCase = true) }
        if (index < 0) return SimpleApiResponse(false, "Nincs ilyen felhasználó!")
        val user = users[index]
        // The same driving rule as the board's: "Vezetés" and a speed other than "ÁLL".
        val stopped = !request.status.contains("Vezetés", ignoreCase = true) || request.speed.contains("ÁLL", ignoreCase = true)
        users[index] = user.copy(
            status = request.status, speed = request.speed, departureTime = request.departure,
            latitude = request.lat, longitude = request.lon, lastUpdate = format("HH:mm", now()),
            stoppedSinceTimestamp = if (stopped) user.stoppedSinceTimestamp ?: now() else null
        )
        return SimpleApiResponse(true, null)
    }

    private fun withUser(id: Int, change: (Int) -> Unit): SimpleApiResponse {
        val index = users.indexOfFirst { it.id == id }
        if (index < 0) return SimpleApiResponse(false, "Nincs ilyen felhasználó!")
        change(index)
        return SimpleApiResponse(true, null)
    }

    private fun updateUser(request: AdminUpdateRequest) = withUser(request.userId) { index ->
        val user = users[index]
        users[index] = user.copy(
            name = request.newName?.trim()?.takeIf { it.isNotEmpty() } ?: user.name,
            role = request.role ?: user.role
        )
    }

    private fun ban(request: AdminBanRequest) = withUser(request.userId) { index ->
        val minutes = request.durationMinutes ?: 0
        // 0 minutes bans until the user is enabled again; an unban clears both fields.
        val until = if (request.isBanned && minutes > 0) now() + minutes * 60_000L else 0L
        users[index] = users[index].copy(isBanned = request.isBanned, bannedUntilTimestamp = until)
    }

    private fun createAlert(request: CreateAlertRequest): SimpleApiResponse {
        alerts.add(AlertItem((nextAlertId++).toString(), request.type, request.label, request.sender, request.address, now(), request.lat, request.lon))
        return SimpleApiResponse(true, "Bejelentés rögzítve")
    }

    private fun deleteAlert(request: DeleteAlertRequest): SimpleApiResponse =
        if (alerts.removeIf { it.id == request.id }) SimpleApiResponse(true, null)
        else SimpleApiResponse(false, "Nincs ilyen bejelentés!")

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = FleetServer(args.getOrNull(0)?.toInt() ?: 8080, args.drop(1))
            println("Fleet server stand-in: http://127.0.0.1:${server.port}/ (admins: ${args.drop(1)})")
        }
    }
}
