/*
 * Checks the LAN rules that adding devices and local control depend on: which provisioning type a
 * serial number selects, how a UDP command gets its reply or times out, how discovery filters and
 * de-duplicates replies, and the byte layout of firmware packets. Each network test uses device()
 * to open a fake device socket on UDP 8888, whose daemon thread records every datagram and sends
 * back scripted replies. The test then drives the code under test with idle(), which lets both the
 * Robolectric main looper and the background threads make progress.
 */
package com.belrifen.home;

import android.os.Looper;

import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.listener.UdpDataCallBackListener;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.service.PassRouterUpgradeUdp;
import com.belrifen.home.service.UpdatePlugThreadSmartLink;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static org.junit.Assert.*;

/** The LAN rules the add-device and local-mode jobs rest on, against a device socket on UDP 8888 in the test. */
@RunWith(RobolectricTestRunner.class)
public class AddNetRulesTest {

    /** A device on UDP 8888 that answers each datagram with what `answer` gives (null: no answer); records what came. */
    private static DatagramSocket device(List<byte[]> got, Function<byte[], List<String>> answer) throws Exception {
        // The socket is created unbound so that address reuse can be switched on before binding,
        // which lets each test bind port 8888 again after the previous test closed it.
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        // The wildcard address receives datagrams sent to any local address, including the
        // broadcast that discovery sends.
        s.bind(new InetSocketAddress("0.0.0.0", 8888));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            // Closing the socket (the tests do this with try-with-resources) makes receive()
            // throw, and the catch below then ends the thread.
            while (!s.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    s.receive(p);
                    // The buffer is reused for every receive, so only the received length is
                    // copied out before the next datagram overwrites it.
                    byte[] b = java.util.Arrays.copyOf(p.getData(), p.getLength());
                    got.add(b);
                    List<String> out = answer.apply(b);
                    // Each reply goes to the sender's address, so it arrives on the socket the
                    // code under test sent from.
                    if (out != null) for (String o : out) s.send(new DatagramPacket(o.getBytes(StandardCharsets.UTF_8), o.length(), p.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive if it is still blocked in receive().
        t.setDaemon(true);
        t.start();
        return s;
    }

    /**
     * Each step advances the main looper by 100 ms of virtual time and then sleeps 20 ms of real
     * time so worker threads can run. For example, idle(2500) takes 25 steps: 2.5 s of looper time
     * and about 0.5 s of real sleep.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void provisioningMethodFollowsTheNinthCharacterOfTheSn() {
        // The ninth character (index 8) selects the type: '0' gives 0, '2' gives 1, '4' gives 2
        // and '6' gives 3.
        assertEquals(0, DeviceUtil.Companion.getDeviceAddNetType("SPW100000"));   // AP
        assertEquals(1, DeviceUtil.Companion.getDeviceAddNetType("SWW100002"));   // SmartLink (sent by EasyLink)
        assertEquals(2, DeviceUtil.Companion.getDeviceAddNetType("SWW100004"));   // EasyLink
        assertEquals(3, DeviceUtil.Companion.getDeviceAddNetType("CMW101006"));   // camera reads a QR code
        // A ninth character outside those digits, or a serial too short to have one, gives 100.
        assertEquals(100, DeviceUtil.Companion.getDeviceAddNetType("SWW10000X"));
        assertEquals(100, DeviceUtil.Companion.getDeviceAddNetType("SWW1"));
    }

    @Test
    public void udpCommandGetsTheReplyWithoutV3OrTimesOut() throws Exception {
        List<byte[]> got = new ArrayList<>();
        // The fake device answers only datagrams naming this serial. Any other datagram gets
        // silence, which the second half of the test relies on.
        try (DatagramSocket s = device(got, b -> new String(b, StandardCharsets.UTF_8).contains("SWW1000041A10001")
                ? List.of("V3{\"code\":200,\"watt\":[42000]}") : null)) {
            CompletableFuture<Object> answer = new CompletableFuture<>();
            UdpUtilsControlListener l = new UdpUtilsControlListener() {
                public void onSuccess(JSONObject o) { answer.complete(o.toString()); }
                public void onError() { answer.complete("error"); }
            };
            UdpUtilsControl.getNowWatt("SWW1000041A10001", "127.0.0.1", l);
            // The device replied with a leading "V3", but the listener receives only the JSON
            // after it.
            assertEquals("{\"code\":200,\"watt\":[42000]}", answer.get(3, TimeUnit.SECONDS));
            assertEquals("V3{\"sn\":\"SWW1000041A10001\",\"cmd\":90}", new String(got.get(0), StandardCharsets.UTF_8));
            // no device answers: the error comes after the 5 s receive time-out
            CompletableFuture<Object> none = new CompletableFuture<>();
            long t0 = System.nanoTime();
            // No one answers this serial, so the only way out is the receive time-out.
            UdpUtilsControl.controlSwitch("SWW0000000000000", 0, 1, "127.0.0.1", new UdpUtilsControlListener() {
                public void onSuccess(JSONObject o) { none.complete(o); }
                public void onError() { none.complete("error"); }
            });
            assertEquals("error", none.get(8, TimeUnit.SECONDS));
            // The bound is 4900 ms rather than 5000 ms to allow for timer slack.
            assertTrue(System.nanoTime() - t0 >= TimeUnit.MILLISECONDS.toNanos(4900));
        }
    }

    @Test
    public void discoveryKeepsEachDeviceOnceWithItsAddress() throws Exception {
        List<byte[]> got = new ArrayList<>();
        String plug = "{\"code\":200,\"data\":{\"sn\":\"SWW1000041A10009\",\"name\":\"P\",\"regid\":\"\",\"ver\":\"5.07\",\"mac\":\"m\",\"sak\":\"\"}}";
        Host host = Host.start(false); // the phone's Wi-Fi address, 127.0.0.2
        // Each probe gets three replies: one without regid or mac, and the same plug twice.
        try (DatagramSocket s = device(got, b -> List.of("{\"code\":200,\"data\":{\"sn\":\"X\"}}", plug, plug))) {
            List<List<UdpDeviceInfo>> found = new ArrayList<>();
            new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
                public void callUdpData(List<UdpDeviceInfo> list) { found.add(new ArrayList<>(list)); }
                public void socketException() { }
            }, 0, RuntimeEnvironment.getApplication()).start();
            // This gives discovery 2.5 s of looper time, so its single result is reported before
            // the asserts run.
            idle(2500);
            // sent to 127.0.0.255, the /24 broadcast of the phone's Wi-Fi address
            assertTrue(new String(got.get(0), StandardCharsets.US_ASCII).matches("00dv=all,\\d{4}-\\d\\d-\\d\\d,\\d\\d:\\d\\d:\\d\\d,\\d+;"));
            assertEquals(1, found.size());
            assertEquals(1, found.get(0).size()); // the reply without regid/mac is dropped, the repeat counted once
            assertEquals("SWW1000041A10009", found.get(0).get(0).getSn());
            assertEquals("127.0.0.1", found.get(0).get(0).getUrl());
        } finally {
            // The host is stopped even when an assertion fails, so the next test can start its
            // own.
            host.stop();
        }
    }

    @Test
    public void firmwarePacketsCarryNumberLengthDataAndChecksums() throws Exception {
        List<byte[]> got = new ArrayList<>();
        byte[] image = new byte[1500];
        // Multiplying by 7 gives varied bytes, so both the checksums and the byte-by-byte
        // comparison mean something.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        // The ack echoes the packet number (byte 18) of whatever packet it answers.
        try (DatagramSocket s = device(got, b -> List.of("V3{\"code\":200,\"num\":" + (b[18] & 255) + "}"))) {
            CompletableFuture<Integer> done = new CompletableFuture<>();
            List<Integer> progress = new ArrayList<>();
            // The image is 1500 bytes, so 2 and 1500 % 980 = 520 describe the two data packets the
            // asserts expect: 980 bytes, then 520.
            UpdatePlugThreadSmartLink up = new UpdatePlugThreadSmartLink("SWW1000041A10001", image, 2, 1500 % 980, "127.0.0.1", 980);
            up.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
                public void updateSuccess(int num) { done.complete(num); }
                public void updating(int num) { progress.add(num); }
                public void updateFailure() { done.complete(-1); }
            });
            // The test polls in 100 ms steps and stops as soon as the listener has reported, with
            // a limit of 50 steps.
            for (int i = 0; i < 50 && !done.isDone(); i++) idle(100);
            // Success reports 3, the number of the end packet, while progress reported data
            // packets 1 and 2.
            assertEquals(Integer.valueOf(3), done.get(1, TimeUnit.SECONDS));
            assertEquals(List.of(1, 2), progress);
            int sum = 0;
            for (int n = 1; n <= 2; n++) {
                byte[] p = got.get(n - 1);
                int len = n == 1 ? 980 : 520;
                // Each data packet is laid out as 18 ASCII bytes ("80" plus the serial), a number
                // byte, a big-endian 16-bit length, the data, and one checksum byte, giving len +
                // 22 bytes in total.
                assertEquals("80SWW1000041A10001", new String(p, 0, 18, StandardCharsets.US_ASCII));
                assertEquals(n, p[18]);
                assertEquals(len, (p[19] & 255) << 8 | p[20] & 255);
                assertEquals(len + 22, p.length);
                int cs = 0;
                for (int i = 0; i < len; i++) {
                    assertEquals(image[(n - 1) * 980 + i], p[21 + i]);
                    cs += p[21 + i] & 255;
                }
                // The checksum byte is the low 8 bits of the sum of the data bytes.
                assertEquals((byte) cs, p[21 + len]);
                sum += cs;
            }
            byte[] end = got.get(2);
            assertEquals(3, end[18]);
            // The end packet carries length 0 and number 3, then the image size as 4 big-endian
            // bytes.
            assertEquals(0, end[19] | end[20]);
            assertEquals(1500, (end[21] & 255) << 24 | (end[22] & 255) << 16 | (end[23] & 255) << 8 | end[24] & 255);
            // The end checksum is the low 16 bits of the full (untruncated) per-packet sums, which
            // equals the sum of every image byte.
            assertEquals(sum & 0xFFFF, (end[25] & 255) << 8 | end[26] & 255);
        }
    }

    /** A device that refuses the image (a code other than 200 for the end packet): the update fails, not succeeds */
    @Test
    public void firmwareRefusedByTheDeviceFails() throws Exception {
        byte[] image = new byte[1500];
        // Data packets 1 and 2 are acknowledged with code 200; only the end packet, number 3, gets
        // code 400.
        try (DatagramSocket s = device(new ArrayList<>(), b -> List.of("V3{\"code\":" + (b[18] == 3 ? 400 : 200) + ",\"num\":" + b[18] + "}"))) {
            CompletableFuture<Integer> done = new CompletableFuture<>();
            UpdatePlugThreadSmartLink up = new UpdatePlugThreadSmartLink("SWW1000041A10001", image, 2, 1500 % 980, "127.0.0.1", 980);
            up.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
                public void updateSuccess(int num) { done.complete(num); }
                public void updating(int num) { }
                public void updateFailure() { done.complete(-1); }
            });
            for (int i = 0; i < 50 && !done.isDone(); i++) idle(100);
            // A value of -1 means updateFailure fired and updateSuccess did not.
            assertEquals(Integer.valueOf(-1), done.get(1, TimeUnit.SECONDS));
        }
    }
}
