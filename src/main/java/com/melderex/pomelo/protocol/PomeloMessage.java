/*
 * Encodes and decodes the Pomelo wire format in two layers. A package is a type byte, a 3-byte
 * big-endian length and a body; a data package's body is a message made of a flag byte, a varint
 * id, a route and a UTF-8 JSON body. Sending nests the calls: encodeMessage's bytes become the
 * body given to encodePackage. Receiving runs the other way: decodePackages splits a frame,
 * packageType and packageBody read each package, and decodeMessage reads a data body. All methods
 * are static and keep no state.
 */
package com.melderex.pomelo.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pomelo wire codec: packages (type + 3-byte length + body) and the messages
 * carried in data packages (flag, varint id, route, JSON body).
 */
public final class PomeloMessage {

    /**
     * Package type codes, written as the first byte of every package and read back by packageType.
     */
    public static final int PACKAGE_HANDSHAKE = 1;
    public static final int PACKAGE_HANDSHAKE_ACK = 2;
    public static final int PACKAGE_HEARTBEAT = 3;
    public static final int PACKAGE_DATA = 4;
    public static final int PACKAGE_KICK = 5;

    /**
     * Message type codes, stored in bits 1 to 3 of a message's flag byte; hasId and hasRoute
     * decide from them which fields are present.
     */
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_RESPONSE = 2;
    public static final int TYPE_PUSH = 3;

    /**
     * One type byte plus three length bytes; package bodies always start at this offset.
     */
    private static final int HEADER_LENGTH = 4;

    private PomeloMessage() {
    }

    /**
     * A decoded Pomelo message: id (0 when absent), route and JSON body.
     */
    public static class Message {

        private final int id;
        private final String route;
        private final String body;

        public Message(int id, String route, String body) {
            this.id = id;
            this.route = route;
            this.body = body;
        }

        public int getId() {
            return id;
        }

        public String getRoute() {
            return route;
        }

        public String getBody() {
            return body;
        }

        /** Parses the body as a JSON object. */
        public JSONObject getBodyJson() throws JSONException {
            return new JSONObject(body);
        }
    }

    /** Encodes a package: 1 byte type, 3 bytes big-endian length, then the body. */
    public static byte[] encodePackage(int type, byte[] body) {
        int length = body == null ? 0 : body.length;
        // Three length bytes hold at most 0xFFFFFF (16777215), so a longer body cannot be framed.
        // A null body is framed like an empty one.
        if (length > 0xFFFFFF) {
            throw new IllegalArgumentException("package body too long: " + length);
        }
        byte[] out = new byte[HEADER_LENGTH + length];
        out[0] = (byte) type;
        // Big-endian split: a length of 70000 (0x011170) is written as 0x01, 0x11, 0x70.
        out[1] = (byte) (length >> 16);
        out[2] = (byte) (length >> 8);
        out[3] = (byte) length;
        if (length > 0) {
            System.arraycopy(body, 0, out, HEADER_LENGTH, length);
        }
        return out;
    }

    /**
     * Splits a received frame into its packages; each element is one whole
     * package (header included), to be read with {@link #packageType} and
     * {@link #packageBody}.
     */
    public static List<byte[]> decodePackages(byte[] data) {
        List<byte[]> packages = new ArrayList<byte[]>();
        int offset = 0;
        // Walks package after package until the frame is used up. For example, 10 bytes holding a
        // heartbeat (4 bytes, length 0) and then a package with a 2-byte body gives two elements.
        // An empty frame gives an empty list.
        while (offset < data.length) {
            if (data.length - offset < HEADER_LENGTH) {
                throw new IllegalArgumentException("truncated package header");
            }
            int length = ((data[offset + 1] & 0xFF) << 16)
                    | ((data[offset + 2] & 0xFF) << 8)
                    | (data[offset + 3] & 0xFF);
            int end = offset + HEADER_LENGTH + length;
            if (end > data.length) {
                throw new IllegalArgumentException("truncated package body");
            }
            // Each element is a copy that keeps its header, so the index arithmetic in packageType
            // and packageBody always starts at 0.
            packages.add(Arrays.copyOfRange(data, offset, end));
            offset = end;
        }
        return packages;
    }

    /** The type of a package returned by {@link #decodePackages}. */
    public static int packageType(byte[] pkg) {
        // Masked so a type byte above 127 reads as positive and does not turn negative.
        return pkg[0] & 0xFF;
    }

    /** The body of a package returned by {@link #decodePackages}. */
    public static byte[] packageBody(byte[] pkg) {
        // For a 4-byte package such as a heartbeat, this returns an empty array.
        return Arrays.copyOfRange(pkg, HEADER_LENGTH, pkg.length);
    }

    /**
     * Encodes a message (route never compressed): flag, varint id for
     * request/response, length-prefixed route for request/notify/push, body.
     */
    public static byte[] encodeMessage(int id, int type, String route, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The flag is the type shifted left by one. Bit 0, the compressed-route bit, is never set
        // here.
        out.write(type << 1);
        if (hasId(type)) {
            int rest = id;
            // Base-128 varint with the low 7 bits first and the top bit meaning more bytes follow.
            // Id 300 becomes 0xAC 0x02, and id 0 is still one byte because of do-while. A negative
            // id takes five bytes, since >>> shifts in zeros.
            do {
                int b = rest & 0x7F;
                rest >>>= 7;
                out.write(rest != 0 ? b | 0x80 : b);
            } while (rest != 0);
        }
        if (hasRoute(type)) {
            // A null route is sent as an empty route, a single length byte of 0.
            byte[] routeBytes = route == null ? new byte[0] : route.getBytes(StandardCharsets.UTF_8);
            // The route length is one byte, so the limit counts UTF-8 bytes, not characters.
            if (routeBytes.length > 0xFF) {
                throw new IllegalArgumentException("route too long: " + route);
            }
            out.write(routeBytes.length);
            out.write(routeBytes, 0, routeBytes.length);
        }
        // A null body adds nothing. The body is simply the remaining bytes, with no length prefix.
        if (body != null) {
            byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
            out.write(bodyBytes, 0, bodyBytes.length);
        }
        return out.toByteArray();
    }

    /** The message type (0 request, 1 notify, 2 response, 3 push) of an encoded message. */
    public static int messageType(byte[] data) {
        // Reads the same flag bits that decodeMessage uses, without decoding the rest.
        return (data[0] >> 1) & 0x07;
    }

    /**
     * Decodes a message; a compressed route becomes the decimal string of
     * its 2-byte code, and a response has a null route.
     */
    public static Message decodeMessage(byte[] data) {
        int offset = 0;
        int flag = data[offset++] & 0xFF;
        int type = (flag >> 1) & 0x07;
        // Bit 0 set means the route is a 2-byte code rather than a length-prefixed string.
        boolean compressed = (flag & 0x01) == 1;
        int id = 0;
        if (hasId(type)) {
            int shift = 0;
            int b;
            // The reverse of the encoder's varint: bytes 0xAC 0x02 give 0x2C | (2 << 7) = 300.
            do {
                b = data[offset++] & 0xFF;
                id |= (b & 0x7F) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
        }
        String route = null;
        if (hasRoute(type)) {
            if (compressed) {
                // Big-endian code: bytes 0x01 0x02 give 258, and the route becomes "258".
                int code = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
                offset += 2;
                route = String.valueOf(code);
            } else {
                int length = data[offset++] & 0xFF;
                route = new String(data, offset, length, StandardCharsets.UTF_8);
                offset += length;
            }
        }
        // Whatever follows the header is the body; if nothing follows, the body is an empty
        // string. Data that ends early throws an IndexOutOfBoundsException, from the array reads
        // or from the String constructor.
        String body = new String(data, offset, data.length - offset, StandardCharsets.UTF_8);
        return new Message(id, route, body);
    }

    /**
     * Notify and push messages carry no id, so they decode with id 0.
     */
    private static boolean hasId(int type) {
        return type == TYPE_REQUEST || type == TYPE_RESPONSE;
    }

    /**
     * A response carries no route; the client finds it again from the request id.
     */
    private static boolean hasRoute(int type) {
        return type == TYPE_REQUEST || type == TYPE_NOTIFY || type == TYPE_PUSH;
    }
}
