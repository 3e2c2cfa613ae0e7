package com.telletor.firewall;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for VpnService.Builder, whose addAddress can't run on the JVM: the TUN device is the
 * host's. It keeps what it is given, and establish() returns null as without a device, unless a
 * test hands it a tunnel.
 * Named in robolectric.properties, so every test runs with it.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** What the last builder was given, one "name value" string each. */
    public static final List<String> given = new ArrayList<>();
    /** What establish() returns; a test that sets it (see device()) clears it when done. */
    public static ParcelFileDescriptor tunnel;

    /** A TUN device for a test: its number is only handed to the engine, and closing it is a no-op. */
    public static ParcelFileDescriptor device() throws IOException {
        File file = File.createTempFile("tun", null);
        file.deleteOnExit();
        return new ParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)) {
            @Override
            public int getFd() {
                return 3;
            }

            @Override
            public void close() {
            }
        };
    }

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        given.clear();
        given.add("address " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        given.add("route " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        given.add("session " + session);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        given.add("mtu " + mtu);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        given.add("dns " + address);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        return tunnel;
    }
}
