/*
 * Owns a UDP socket on a fixed local port and carries Packet messages over it in a fixed 36-byte
 * layout. run() blocks in receive, decodes each datagram and hands it, with the sender's address
 * and port, to the subclass's onMessage. send encodes and writes a packet. On Android 5.0 and
 * later, socket setup also requests a Wi-Fi network with internet and binds the socket to it once
 * one is available. close stops the receive loop, drops that network request and closes the
 * socket.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSync;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.telvinex.OSMPPlayer.VOOSMPType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;

public abstract class UDPHandler implements Runnable {
    private final static String TAG = "UDPHandler";

    /**
     * Cleared by close or by an IO error to end the receive loop.
     */
    private volatile boolean run = false;
    private int mPort;
    private DatagramSocket udpSocket;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    UDPHandler(int port, ConnectivityManager connectivityManager){
        this.mPort = port;
        this.mConnectivityManager = connectivityManager;
        initUDPSocket();
    }

    @Override
    public void run() {
        run = true;
        while (run) {
            try {
                // A fresh zeroed buffer is used each time; decode reads fixed offsets and ignores
                // the datagram's length, so fields beyond a short datagram read as zero.
                byte[] messageBuffer = new byte[8000];
                DatagramPacket packet = new DatagramPacket(messageBuffer, messageBuffer.length);
                // The constructor leaves udpSocket null when the port cannot be bound; one more
                // attempt is made here before the loop gives up.
                if(udpSocket == null) {
                    initUDPSocket();
                    if (udpSocket == null) {
                        Log.e(TAG, "Socket could not be created");
                        run = false;
                        break;
                    }
                }
                udpSocket.receive(packet);
                int port = packet.getPort();
                String ip = packet.getAddress().getHostAddress();

                final Packet receivedPacket = decode(messageBuffer);
                onMessage(receivedPacket, ip, port);
                Log.d(TAG, "Received packet: " + receivedPacket);

            } catch (SocketException e) {
                // Closing the socket makes a blocked receive throw SocketException; the loop then
                // sees run cleared by close and ends, while other socket errors keep it receiving.
                Log.e(TAG, "Socket Error:", e);
            } catch (IOException e) {
                // Any other IO failure stops receiving and closes the socket.
                Log.e(TAG, "IO Error:", e);
                run = false;
                udpSocket.close();
            }
        }
    }

    private void initUDPSocket() {
        try {
            udpSocket = new DatagramSocket(mPort);
            //request a Wi-Fi network with internet and bind the socket to it once available (API>=21)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Network.bindSocket for a DatagramSocket needs API 22, so on API 21 the
                        // network is requested but the socket is not bound.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            try {
                                network.bindSocket(udpSocket);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // Drops any earlier request, so at most one callback stays registered for this
                // handler.
                unregisterNetworkCallback();
                mConnectivityManager.requestNetwork(request, networkCallback);
                mNetworkCallback = networkCallback;
            }
            // Sets the 0x10 bit of the IP traffic class while keeping the bits already set.
            udpSocket.setTrafficClass(udpSocket.getTrafficClass() | 0x10);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public abstract void initRequest();

    public abstract void onMessage(Packet packet, String ip, int port);

    /**
     * Resolves ip on each call; if no socket exists the packet is dropped without notice, and
     * errors are only logged.
     */
    public void send(Packet packet, String ip, int port) {
        try {
            byte[] sendingPacket = encode(packet);
            InetAddress address = InetAddress.getByName(ip);

            DatagramPacket datagramPacket = new DatagramPacket(sendingPacket, sendingPacket.length, address, port);
            if (udpSocket != null) {
                udpSocket.send(datagramPacket);
            }
        } catch (SocketException e) {
            Log.e(TAG, "Socket Error:", e);
        } catch (IOException e) {
            Log.e(TAG, "IO Error:", e);
        }
    }

    public void close() {
        run = false;
        unregisterNetworkCallback();
        if(udpSocket != null) {
            udpSocket.close();
        }
    }

    private void unregisterNetworkCallback() {
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    private byte[] encode(Packet packet) {
        // Fixed 36-byte layout in ByteBuffer's default big-endian order: id, ts0, ts1 and pts as
        // longs at offsets 0, 8, 16 and 24, then the state's int value at 32.
        byte[] sendingBuffer = new byte[8 + 8 + 8 + 8 + 4];
        ByteBuffer buffer = ByteBuffer.allocate(sendingBuffer.length);
        buffer.putLong(0, packet.id);
        buffer.putLong(8, packet.ts0);
        buffer.putLong(16, packet.ts1);
        buffer.putLong(24, packet.pts);
        buffer.putInt(32, packet.state.getValue());
        return buffer.array();
    }

    /**
     * Mirrors encode's offsets; each wrap view starts at the given offset, so its first get reads
     * that field.
     */
    private Packet decode(byte[] data) {
        Packet packet = new Packet();
        packet.id = ByteBuffer.wrap(data, 0, 8).getLong();
        packet.ts0 = ByteBuffer.wrap(data, 8, 8).getLong();
        packet.ts1 = ByteBuffer.wrap(data, 16, 8).getLong();
        packet.pts = ByteBuffer.wrap(data, 24, 8).getLong();
        packet.state = VOOSMPType.VO_OSMP_STATE.valueOf(ByteBuffer.wrap(data, 32, 4).getInt());
        return packet;
    }
}
