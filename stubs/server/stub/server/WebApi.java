// Part of the backend replacement (stubs/server): web pages, images and the update download.
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stub.server.ApiServer.esc;
import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.html;

/**
 * mobile/... pages (seed pages, the news list, product pages, and a plain page naming any other
 * path), img/&lt;name&gt;.png (a solid-colour picture per name) and download/&lt;name&gt;.apk.
 */
final class WebApi {

    private WebApi() {
    }

    static void register(ApiServer s) {
        s.any("mobile/*", WebApi::page);
        s.get("img/{name}", c -> {
            String name = c.path("name");
            if (!name.endsWith(".png")) throw fail(404, "图片不存在");
            int w = clamp(c.integer("w", 320));
            int h = clamp(c.integer("h", 160));
            return new ApiServer.Reply(200, "image/png", png(name.substring(0, name.length() - 4), w, h));
        });
        s.get("download/{name}", c -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("票据宝安装包 " + c.path("name")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new ApiServer.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
        });
    }

    private static ApiServer.Reply page(ApiServer.Call c) {
        String name = c.path("*");
        Store store = c.store;
        if (name.equals("news.html")) {
            StringBuilder sb = new StringBuilder();
            for (Store.Notice n : store.notices) {
                sb.append("<h4>").append(esc(n.title)).append("</h4><p>").append(esc(n.date)).append("</p><p>")
                        .append(esc(n.content)).append("</p>");
            }
            return html("新闻公告", sb.toString());
        }
        Integer id = idOf(name, "product/");
        Store.FixedProduct p = id == null ? null : store.fixedProduct(id);
        if (p != null) {
            return html(p.borrowTitle, "<p>承兑银行：" + esc(p.borrow_bank) + "</p><p>年化收益：" + p.annualRate
                    + "%</p><p>期限：" + p.deadline + "天</p><p>募集总额：" + ApiServer.money(p.borrowAmount)
                    + "元</p><p>起投金额：" + ApiServer.money(p.smallestFlowUnit) + "元</p>");
        }
        id = idOf(name, "lbb/product/");
        Store.LbbProduct l = id == null ? null : store.lbbProduct(id);
        if (l != null) {
            return html(l.insurance_name, "<p>" + esc(l.summary) + "</p><p>" + esc(l.serviceContent) + "</p><p>保障期限："
                    + l.deadline + "天</p><p>所需乐券：" + l.vouchers + "张</p>");
        }
        Store.Page seeded = store.pages.get(name);
        if (seeded != null) return html(seeded.title, "<p>" + esc(seeded.text) + "</p>");
        return html("票据宝", "<p>页面 mobile/" + esc(name) + "</p>");
    }

    /** The number in "&lt;prefix&gt;&lt;n&gt;.html", or null. */
    private static Integer idOf(String name, String prefix) {
        if (!name.startsWith(prefix) || !name.endsWith(".html")) return null;
        String n = name.substring(prefix.length(), name.length() - 5);
        return n.matches("\\d{1,9}") ? Integer.valueOf(n) : null;
    }

    private static int clamp(int v) {
        return Math.max(1, Math.min(v, 2000));
    }

    /** A w×h PNG in one colour picked from the name, so each picture looks different. */
    static byte[] png(String name, int w, int h) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        Color color = Color.getHSBColor(hue, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
