package com.lib.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the outside IP helper library, written from its callers: converts between IPv4
 * addresses and the big-endian int the app stores (a<<24 | b<<16 | c<<8 | d, so 127.0.0.1 is
 * 0x7F000001). Parsing takes IPv4 literals only and never looks a name up.
 */
public final class IpAddresses {

    private IpAddresses() {
    }

    public static InetAddress fromInteger(int ip) {
        byte[] bytes = {(byte) (ip >>> 24), (byte) (ip >>> 16), (byte) (ip >>> 8), (byte) ip};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new AssertionError(e); // only thrown for a wrong array length
        }
    }

    /**
     * An IPv4 address as an int, its first octet in the highest byte.
     */
    public static int toInteger(InetAddress address) {
        byte[] b = address.getAddress();
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
    }

    /**
     * Parses a dotted IPv4 literal such as "10.0.0.1"; anything else throws
     * IllegalArgumentException.
     */
    public static InetAddress forString(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 literal: " + text);
        }
        int ip = 0;
        for (String part : parts) {
            if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
                throw new IllegalArgumentException("Not an IPv4 literal: " + text);
            }
            ip = ip << 8 | Integer.parseInt(part);
        }
        return fromInteger(ip);
    }
}
