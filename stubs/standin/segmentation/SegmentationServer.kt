// Stand-in for the body-segmentation web service SegmentationActivity calls (not rebuilt here): a local HTTP server that issues a token and cuts the foreground out of the uploaded image.
package standin.segmentation

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

/**
 * Answers POST /oauth/2.0/token with {"access_token": ...} and POST
 * /rest/2.0/image-classify/v1/body_seg?access_token=... (form field "image", Base64 PNG/JPEG) with
 * {"foreground": ..., "labelmap": ...}: the pixels far from the border's average colour are kept as
 * foreground, the rest made transparent; the label map marks them white on black.
 */
class SegmentationServer private constructor(private val server: HttpServer) {
    private val tokens = mutableSetOf<String>()

    /** The address to give the app as the "segmentation.host" setting. */
    val host: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/oauth/2.0/token") { exchange ->
            val token = UUID.randomUUID().toString()
            synchronized(tokens) { tokens += token }
            exchange.reply(200, """{"access_token":"$token","expires_in":2592000}""")
        }
        server.createContext("/rest/2.0/image-classify/v1/body_seg") { exchange ->
            val token = exchange.requestURI.rawQuery.orEmpty().split('&')
                .firstOrNull { it.startsWith("access_token=") }?.substringAfter('=')
            if (token == null || synchronized(tokens) { token !in tokens }) {
                exchange.reply(200, """{"error_code":110,"error_msg":"Access token invalid or no longer valid"}""")
                return@createContext
            }
            val form = exchange.requestBody.readBytes().decodeToString().split('&').associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val image = form["image"]?.let { runCatching { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(it))) }.getOrNull() }
            if (image == null) {
                exchange.reply(200, """{"error_code":216201,"error_msg":"image format error"}""")
                return@createContext
            }
            val (foreground, labels) = cutOut(image)
            exchange.reply(200, """{"foreground":"${png(foreground)}","labelmap":"${png(labels)}"}""")
        }
    }

    fun stop() = server.stop(0)

    private fun cutOut(image: BufferedImage): Pair<BufferedImage, BufferedImage> {
        val w = image.width
        val h = image.height
        var r = 0L; var g = 0L; var b = 0L; var n = 0L
        for (x in 0 until w) for (y in intArrayOf(0, h - 1)) { val p = image.getRGB(x, y); r += p shr 16 and 255; g += p shr 8 and 255; b += p and 255; n++ }
        for (y in 0 until h) for (x in intArrayOf(0, w - 1)) { val p = image.getRGB(x, y); r += p shr 16 and 255; g += p shr 8 and 255; b += p and 255; n++ }
        val br = r / n; val bg = g / n; val bb = b / n
        val foreground = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        val labels = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) {
            val p = image.getRGB(x, y)
            val d = Math.abs((p shr 16 and 255) - br) + Math.abs((p shr 8 and 255) - bg) + Math.abs((p and 255) - bb)
            val inside = d > 96
            foreground.setRGB(x, y, if (inside) p or (0xFF shl 24) else 0)
            labels.setRGB(x, y, if (inside) 0xFFFFFF else 0)
        }
        return foreground to labels
    }

    private fun png(image: BufferedImage): String =
        Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())

    private fun HttpExchange.reply(code: Int, json: String) {
        val bytes = json.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on a free port of this machine. */
        fun start(): SegmentationServer =
            SegmentationServer(HttpServer.create(InetSocketAddress("localhost", 0), 0)).also { it.server.start() }
    }
}
