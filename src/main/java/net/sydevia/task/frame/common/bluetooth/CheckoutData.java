package net.sydevia.task.frame.common.bluetooth;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.utils.AsciiToStr;

/**
 * Frames sent to the car's box, as hex strings. The layout is the one of NetContract.Command
 * (OPEN = 40 31 01 01 01 01 0D):
 * <pre>
 *   40 | type | sub-type | length | data (length bytes) | check | 0D
 * </pre>
 * The check byte is the XOR of the data bytes (the one-byte frames of NetContract.Command, where
 * check equals data, allow this). The box answers each frame with a frame of the same layout whose
 * first data byte is its status: 00 means done, anything else failed. FNBlueToothInstance reads
 * the answers by these rules, and the test peer FakeCarBox writes them by the same rules.
 */
public class CheckoutData {

    /**
     * Server command (hex) wrapped in a pass-through frame: 40 32 02 len cmd check 0D.
     */
    public static String transData(String cmd) {
        return NetContract.Command.TRANS + hexByte(cmd.length() / 2) + cmd + checkByte(cmd)
                + NetContract.Command.ENDDATA;
    }

    /**
     * Key authentication frame: 40 32 03 10 key check 0D, the key being 16 ASCII characters sent
     * as their bytes.
     */
    public static String transKeyData(String key) {
        String data = AsciiToStr.stringToAscii(key);
        return NetContract.Command.ID_HEADER + NetContract.Command.ID_HEADER_SIZE + data
                + checkByte(data) + NetContract.Command.ENDDATA;
    }

    public static List<String> transDatas(List<String> cmds) {
        List<String> frames = new ArrayList<>();
        for (String cmd : cmds) {
            frames.add(transData(cmd));
        }
        return frames;
    }

    /**
     * XOR of the bytes of a hex string, as two hex digits.
     */
    public static String checkByte(String hexData) {
        int check = 0;
        for (byte b : hexToBytes(hexData)) {
            check ^= b & 0xff;
        }
        return hexByte(check);
    }

    /**
     * True when the box's answer is a whole frame with a good check byte and status 00.
     */
    public static boolean isSuccess(byte[] answer) {
        if (answer == null || answer.length < 6 || answer[0] != 0x40
                || answer[answer.length - 1] != 0x0D || (answer[3] & 0xff) != answer.length - 6) {
            return false;
        }
        String hex = bytesToHex(answer);
        String data = hex.substring(8, hex.length() - 4);
        return data.startsWith("00") && checkByte(data).equals(hex.substring(hex.length() - 4, hex.length() - 2));
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(hexByte(b & 0xff));
        }
        return sb.toString();
    }

    private static String hexByte(int value) {
        return String.format(Locale.US, "%02X", value);
    }
}
