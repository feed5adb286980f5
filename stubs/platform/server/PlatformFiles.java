// Stand-in for the school platform's API server, written from the app's calls: the files it serves
// under /files/<name> (images, media, documents and uploads), with small contents made in code.
package platform.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** File store: name -> bytes. Seed files are generated from their name; uploads are stored as sent. */
class PlatformFiles {
    private final Map<String, byte[]> files = new HashMap<>();

    synchronized void put(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    synchronized byte[] get(String name) {
        return files.get(name);
    }

    /** Makes a small file of the kind its extension names and stores it; returns the name. */
    String generate(String name) {
        put(name, content(name));
        return name;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static String contentType(String name) {
        switch (extension(name)) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "pdf": return "application/pdf";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static byte[] content(String name) {
        try {
            switch (extension(name)) {
                case "png":
                    int rgb = 0x305070 | (name.hashCode() & 0x7F7F7F);
                    return name.contains("banner") ? png(360, 160, rgb) : png(96, 96, rgb);
                case "mp4":
                    return mp4(name);
                case "mp3":
                    return mp3();
                case "pdf":
                    return ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
                default:
                    // docx, xlsx, pptx and apk are zip archives: one small entry naming the file.
                    return zip(name);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-colour RGB PNG of the given size. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels, new Deflater(9));
        for (int y = 0; y < height; y++) {
            deflater.write(0); // filter type None
            for (int x = 0; x < width; x++) {
                deflater.write(rgb >> 16 & 0xFF);
                deflater.write(rgb >> 8 & 0xFF);
                deflater.write(rgb & 0xFF);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit depth, truecolour, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** An MP4 'ftyp' box followed by a 'free' box carrying the name. */
    private static byte[] mp4(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(24);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isommp41");
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        d.writeInt(8 + text.length);
        d.writeBytes("free");
        d.write(text);
        return out.toByteArray();
    }

    /** An empty ID3v2 tag and one silent MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz). */
    private static byte[] mp3() {
        byte[] bytes = new byte[10 + 417];
        byte[] head = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64};
        System.arraycopy(head, 0, bytes, 0, head.length);
        return bytes;
    }

    private static byte[] zip(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("readme.txt"));
        zip.write(name.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
