// Stand-in for the remote content, settings and number-location services: a small HTTP server that
// answers the app's VideoService calls from stubs/content/catalogue.json and serves the media files
// that the catalogue's items name. Started by the tests, and by hand with
//   mvn -q compile exec:java -Dexec.mainClass=com.stub.content.ContentServer
package com.stub.content

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class ContentServer private constructor(private val dir: File) {
    private val catalogue = JsonParser.parseString(File(dir, "catalogue.json").readText()).asJsonObject
    private val columns = catalogue.getAsJsonArray("columns").map { it.asJsonObject }
    private val gson = Gson()

    private fun column(idOrName: String?): JsonObject? =
        columns.firstOrNull { it["id"].asString == idOrName } ?: columns.firstOrNull { it["name"].asString == idOrName }

    /** Items [px * ps, px * ps + ps) of [all]. */
    private fun <T> page(all: List<T>, q: Map<String, String>): List<T> {
        val ps = q["ps"]?.toIntOrNull() ?: 20
        val from = (q["px"]?.toIntOrNull() ?: 0) * ps
        return if (from >= all.size || ps <= 0) emptyList() else all.subList(from, minOf(all.size, from + ps))
    }

    /** A column's items, numbered from 0: pool entries [start, count], wrapping round the pool. */
    private fun slice(col: JsonObject, pool: String): List<Pair<Int, JsonArray>> {
        val range = col.getAsJsonArray(pool) ?: return emptyList()
        val entries = catalogue.getAsJsonArray(pool)
        return (0 until range[1].asInt).map { k -> k to entries[(range[0].asInt + k) % entries.size()].asJsonArray }
    }

    private fun ring(id: String, e: JsonArray, base: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("title", e[0].asString)
        addProperty("singer", e[1].asString)
        addProperty("imgurl", "$base/media/image/$id.png")
        addProperty("audiourl", "$base/media/audio/$id.mp3")
    }

    private fun video(id: String, e: JsonArray, base: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("nm", e[0].asString)
        addProperty("url", "$base/media/video/$id.mp4")
        addProperty("pvurl", "$base/media/image/$id.png")
        add("song", JsonObject().apply {
            addProperty("name", e[1].asString)
            addProperty("singer", e[2].asString)
        })
    }

    private fun tree(col: JsonObject, base: String): JsonObject = JsonObject().apply {
        val id = col["id"].asString
        addProperty("id", id)
        addProperty("name", col["name"].asString)
        if (col.has("simg")) addProperty("simg", "$base/media/image/$id.png")
        add("cols", JsonArray().apply { children(col).forEach { add(tree(it, base)) } })
    }

    private fun children(col: JsonObject): List<JsonObject> =
        col.getAsJsonArray("cols")?.mapNotNull { column(it.asString) } ?: emptyList()

    private fun data(value: Any?): String = gson.toJson(JsonObject().apply { add("data", gson.toJsonTree(value)) })

    /** The answer to one API call, or null when the path is unknown. */
    private fun answer(path: String, q: Map<String, String>, base: String): String? = when (path) {
        "/content/column/sub", "/content/video/sub" -> {
            val col = column(q["id"])
            data(col?.let { JsonObject().apply { add("cols", JsonArray().apply { page(children(it), q).forEach { c -> add(tree(c, base)) } }) } })
        }
        "/content/column/list" -> {
            val col = column(q["id"])
            data(col?.let { c -> page(slice(c, "rings"), q).map { (i, e) -> ring("${c["id"].asString}-$i", e, base) } })
        }
        "/content/video/list" -> {
            val col = column(q["id"])
            data(col?.let { c -> page(slice(c, "videos"), q).map { (i, e) -> video("${c["id"].asString}-$i", e, base) } })
        }
        "/content/config" -> gson.toJson(JsonObject().apply {
            val value = catalogue.getAsJsonObject("config").getAsJsonObject(q["configKey"].orEmpty())?.deepCopy()
            addProperty("status", if (value == null) 0 else 1)
            value?.get("downloadUrl")?.let { value.addProperty("downloadUrl", base + it.asString) }
            value?.let { addProperty("configValue", gson.toJson(it)) }
        })
        "/content/search/hot" -> data(catalogue.getAsJsonArray("hot"))
        "/content/search/list" -> {
            val w = q["w"].orEmpty()
            val found = catalogue.getAsJsonArray("rings").mapIndexedNotNull { i, e ->
                val entry = e.asJsonArray
                if (w.isNotEmpty() && (entry[0].asString.contains(w) || entry[1].asString.contains(w))) i to entry else null
            }
            // no match at all answers no data, which the app reads as "none found"
            data(if (found.isEmpty()) null else page(found, q).map { (i, e) -> ring("s-$i", e, base) })
        }
        "/location/phone/address" -> {
            val number = q["number"].orEmpty().filter { it.isDigit() }
            val hit = catalogue.getAsJsonArray("numbers").map { it.asJsonArray }
                .filter { number.startsWith(it[0].asString) }.maxByOrNull { it[0].asString.length }
            data(hit?.let { JsonObject().apply {
                addProperty("province", it[1].asString)
                addProperty("city", it[2].asString)
                addProperty("sp", it[3].asString)
            } })
        }
        else -> null
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = it.requestURI.path
            val q = (it.requestURI.rawQuery ?: "").split("&").filter { p -> p.contains("=") }.associate { p ->
                val (k, v) = p.split("=", limit = 2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
            val base = "http://" + (it.requestHeaders.getFirst("Host") ?: "localhost")
            val media = Regex("/media/(audio|video|image|package)/[^/]+").matchEntire(path)
            val (type, body) = if (media != null) {
                val file = File(File(dir, "media"), catalogue.getAsJsonObject("files")[media.groupValues[1]].asString)
                mapOf("audio" to "audio/mpeg", "video" to "video/mp4", "image" to "image/png", "package" to "application/vnd.android.package-archive")[media.groupValues[1]]!! to file.readBytes()
            } else {
                "application/json; charset=utf-8" to (answer(path, q, base) ?: run {
                    it.sendResponseHeaders(404, -1)
                    return
                }).toByteArray()
            }
            it.responseHeaders.add("Content-Type", type)
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.write(body)
        }
    }

    companion object {
        private var server: HttpServer? = null

        /** Serves [dir] on [port] of this machine; a second start in the same process is a no-op. */
        @JvmStatic
        @Synchronized
        fun start(dir: File, port: Int) {
            if (server != null) return
            val content = ContentServer(dir)
            try {
                server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
                    createContext("/") { content.handle(it) }
                    executor = Executors.newFixedThreadPool(4)
                    start()
                }
            } catch (e: BindException) {
                // another copy (another class loader of the same test run) already serves the port
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            start(File(args.getOrElse(0) { "stubs/content" }), args.getOrElse(1) { "18080" }.toInt())
            println("content server on port ${args.getOrElse(1) { "18080" }}")
        }
    }
}
