package com.message;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.draletia.aquarobotman.LoginSp;
import com.norvilor.FileUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/*
 * 传输拍摄视频
 */

public class TransDataDecode extends ByteToMessageDecoder {
    //视频解码次数
    public static int num = 0;
    private int x = 0;
    /**
     * 文件目录
     */
    private final String FILEPATH = FileUtil.getRootPath().getAbsolutePath() + "/AquarobotmanVideoFiles/H264/";
    /*
     * 每次数据包包的字节数组
     */
    private byte[] one;
    /**
     * The chunk fields are filled in call order. one to ten hold calls 1 to 10, the names ending
     * in 2 hold calls 11 to 20, and so on up to those ending in 6 for calls 51 to 60. one11,
     * two22, three33 and four44 hold calls 61 to 64, chunk65 to chunk79 hold calls 65 to 79, and
     * chunk80 holds call 80 and every later call joined. No branch writes chunk81 to chunk100.
     */
    private byte[] two;
    private byte[] three;
    private byte[] four;
    private byte[] five;
    private byte[] six;
    private byte[] seven;
    private byte[] eight;
    private byte[] nine;
    private byte[] ten;
    private byte[] one2;
    private byte[] two2;
    private byte[] three2;
    private byte[] four2;
    private byte[] five2;
    private byte[] six2;
    private byte[] seven2;
    private byte[] eight2;
    private byte[] nine2;
    private byte[] ten2;
    private byte[] one3;
    private byte[] two3;
    private byte[] three3;
    private byte[] four3;
    private byte[] five3;
    private byte[] six3;
    private byte[] seven3;
    private byte[] eight3;
    private byte[] nine3;
    private byte[] ten3;
    private byte[] one4;
    private byte[] two4;
    private byte[] three4;
    private byte[] four4;
    private byte[] five4;
    private byte[] six4;
    private byte[] seven4;
    private byte[] eight4;
    private byte[] nine4;
    private byte[] ten4;
    private byte[] one5;
    private byte[] two5;
    private byte[] three5;
    private byte[] four5;
    private byte[] five5;
    private byte[] six5;
    private byte[] seven5;
    private byte[] eight5;
    private byte[] nine5;
    private byte[] ten5;
    private byte[] one6;
    private byte[] two6;
    private byte[] three6;
    private byte[] four6;
    private byte[] five6;
    private byte[] six6;
    private byte[] seven6;
    private byte[] eight6;
    private byte[] nine6;
    private byte[] ten6;
    private byte[] one11;
    private byte[] two22;
    private byte[] three33;
    private byte[] four44;
    private byte[] chunk65;
    private byte[] chunk66;
    private byte[] chunk67;
    private byte[] chunk68;
    private byte[] chunk69;
    private byte[] chunk70;
    private byte[] chunk71;
    private byte[] chunk72;
    private byte[] chunk73;
    private byte[] chunk74;
    private byte[] chunk75;
    private byte[] chunk76;
    private byte[] chunk77;
    private byte[] chunk78;
    private byte[] chunk79;
    private byte[] chunk80;
    private byte[] chunk81;
    private byte[] chunk82;
    private byte[] chunk83;
    private byte[] chunk84;
    private byte[] chunk85;
    private byte[] chunk86;
    private byte[] chunk87;
    private byte[] chunk88;
    private byte[] chunk89;
    private byte[] chunk90;
    private byte[] chunk91;
    private byte[] chunk92;
    private byte[] chunk93;
    private byte[] chunk94;
    private byte[] chunk95;
    private byte[] chunk96;
    private byte[] chunk97;
    private byte[] chunk98;
    private byte[] chunk99;
    private byte[] chunk100;

    /**
     * Each call takes every byte readable at that moment as one chunk, stores it in the field for
     * the current call number, and then rewrites the video file with all chunks so far. Chunk
     * edges follow whatever the channel delivered; no framing is read from the data. Nothing is
     * ever added to out, so this handler passes nothing further down the pipeline.
     */
    @Override
    protected void decode(final ChannelHandlerContext ctx, @NonNull ByteBuf in, List<Object> out) throws Exception {
        //传输拍摄视频次数
        num++;
        // num is static, so one count is shared by every instance and every channel. It is never
        // reset here, so a second recording, or a second decoder, continues from the previous
        // count instead of starting at 1.
        Log.e("收到8787进入decode次数", num + "");
        /*时时视频数据传输*/
        int inSize = in.readableBytes();
        //拍摄视频次数
        if (num == 1) {
            // Each branch passes every earlier field to byteMergerAll. A branch therefore works
            // only if all lower-numbered branches already ran on this same instance. An unfilled
            // field is null, and the merge throws NullPointerException on it.
            Log.e("收到进入1次", "收到进入1次");
            Log.e("收到8787长度1", "" + inSize);
            one = new byte[inSize];
            // Reading exactly inSize bytes drains the buffer. ByteToMessageDecoder keeps calling
            // decode while bytes remain, so a partial read would cause a second call, and num
            // would count it as a new chunk.
            in.readBytes(one);
            // The file is rewritten on every call, not appended to. After call n it holds chunks 1
            // to n joined in order.
            bytesToImageFile(byteMergerAll(one));
        } else if (num == 2) {
            Log.e("收到进入2次", "收到进入2次");
            Log.e("收到8787长度2", "" + inSize);
            two = new byte[inSize];
            in.readBytes(two);
            // Worked example: chunks of 1000 and 1200 bytes give a 2200-byte file here. A third
            // chunk of 800 bytes gives 3000 bytes on the next call. The earlier bytes are copied
            // again each time.
            bytesToImageFile(byteMergerAll(one, two));
        } else if (num == 3) {
            Log.e("收到进入3次", "收到进入3次");
            Log.e("收到8787长度3", "" + inSize);
            three = new byte[inSize];
            in.readBytes(three);
            bytesToImageFile(byteMergerAll(one, two, three));
        } else if (num == 4) {
            Log.e("收到进入4次", "收到进入4次");
            Log.e("收到8787长度4", "" + inSize);
            four = new byte[inSize];
            in.readBytes(four);
            bytesToImageFile(byteMergerAll(one, two, three, four));
        } else if (num == 5) {
            Log.e("收到进入5次", "收到进入5次");
            Log.e("收到8787长度5", "" + inSize);
            five = new byte[inSize];
            in.readBytes(five);
            bytesToImageFile(byteMergerAll(one, two, three, four, five));
        } else if (num == 6) {
            Log.e("收到进入6次", "收到进入6次");
            Log.e("收到8787长度6", "" + inSize);
            six = new byte[inSize];
            in.readBytes(six);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six));
        } else if (num == 7) {
            Log.e("收到进入7次", "收到进入7次");
            Log.e("收到8787长度7", "" + inSize);
            seven = new byte[inSize];
            in.readBytes(seven);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven));
        } else if (num == 8) {
            Log.e("收到进入8次", "收到进入8次");
            Log.e("收到8787长度8", "" + inSize);
            eight = new byte[inSize];
            in.readBytes(eight);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight));
        } else if (num == 9) {
            Log.e("收到进入9次", "收到进入9次");
            Log.e("收到8787长度9", "" + inSize);
            nine = new byte[inSize];
            in.readBytes(nine);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine));
        } else if (num == 10) {
            Log.e("收到进入10次", "收到进入10次");
            Log.e("收到8787长度10", "" + inSize);
            ten = new byte[inSize];
            in.readBytes(ten);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten));
        } else if (num == 11) {
            Log.e("收到进入11次", "收到进入11次");
            Log.e("收到8787长度11", "" + inSize);
            one2 = new byte[inSize];
            in.readBytes(one2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2));
        } else if (num == 12) {
            Log.e("收到进入12次", "收到进入12次");
            Log.e("收到8787长度12", "" + inSize);
            two2 = new byte[inSize];
            in.readBytes(two2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2));
        } else if (num == 13) {
            Log.e("收到进入13次", "收到进入13次");
            Log.e("收到8787长度13", "" + inSize);
            three2 = new byte[inSize];
            in.readBytes(three2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2));
        } else if (num == 14) {
            Log.e("收到进入14次", "收到进入14次");
            Log.e("收到8787长度14", "" + inSize);
            four2 = new byte[inSize];
            in.readBytes(four2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2));
        } else if (num == 15) {
            Log.e("收到进入15次", "收到进入15次");
            Log.e("收到8787长度15", "" + inSize);
            five2 = new byte[inSize];
            in.readBytes(five2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2));
        } else if (num == 16) {
            Log.e("收到进入16次", "收到进入16次");
            Log.e("收到8787长度16", "" + inSize);
            six2 = new byte[inSize];
            in.readBytes(six2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2));
        } else if (num == 17) {
            Log.e("收到进入17次", "收到进入17次");
            Log.e("收到8787长度17", "" + inSize);
            seven2 = new byte[inSize];
            in.readBytes(seven2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2));
        } else if (num == 18) {
            Log.e("收到进入18次", "收到进入18次");
            Log.e("收到8787长度18", "" + inSize);
            eight2 = new byte[inSize];
            in.readBytes(eight2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2));
        } else if (num == 19) {
            Log.e("收到进入19次", "收到进入19次");
            Log.e("收到8787长度19", "" + inSize);
            nine2 = new byte[inSize];
            in.readBytes(nine2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2));
        } else if (num == 20) {
            Log.e("收到进入20次", "收到进入20次");
            Log.e("收到8787长度20", "" + inSize);
            ten2 = new byte[inSize];
            in.readBytes(ten2);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2));
        } else if (num == 21) {
            Log.e("收到进入21次", "收到进入21次");
            Log.e("收到8787长度21", "" + inSize);
            one3 = new byte[inSize];
            in.readBytes(one3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3));
        } else if (num == 22) {
            Log.e("收到进入22次", "收到进入22次");
            Log.e("收到8787长度22", "" + inSize);
            two3 = new byte[inSize];
            in.readBytes(two3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3));
        } else if (num == 23) {
            Log.e("收到进入23次", "收到进入23次");
            Log.e("收到8787长度23", "" + inSize);
            three3 = new byte[inSize];
            in.readBytes(three3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3));
        } else if (num == 24) {
            Log.e("收到进入24次", "收到进入24次");
            Log.e("收到8787长度24", "" + inSize);
            four3 = new byte[inSize];
            in.readBytes(four3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3));
        } else if (num == 25) {
            Log.e("收到进入25次", "收到进入25次");
            Log.e("收到8787长度25", "" + inSize);
            five3 = new byte[inSize];
            in.readBytes(five3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3));
        } else if (num == 26) {
            Log.e("收到进入26次", "收到进入26次");
            Log.e("收到8787长度26", "" + inSize);
            six3 = new byte[inSize];
            in.readBytes(six3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3));
        } else if (num == 27) {
            Log.e("收到进入27次", "收到进入27次");
            Log.e("收到8787长度27", "" + inSize);
            seven3 = new byte[inSize];
            in.readBytes(seven3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3));
        } else if (num == 28) {
            Log.e("收到进入28次", "收到进入28次");
            Log.e("收到8787长度28", "" + inSize);
            eight3 = new byte[inSize];
            in.readBytes(eight3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3));
        } else if (num == 29) {
            Log.e("收到进入29次", "收到进入29次");
            Log.e("收到8787长度29", "" + inSize);
            nine3 = new byte[inSize];
            in.readBytes(nine3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3));
        } else if (num == 30) {
            Log.e("收到进入30次", "收到进入30次");
            Log.e("收到8787长度30", "" + inSize);
            ten3 = new byte[inSize];
            in.readBytes(ten3);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3));
        } else if (num == 31) {
            Log.e("收到进入31次", "收到进入31次");
            Log.e("收到8787长度31", "" + inSize);
            one4 = new byte[inSize];
            in.readBytes(one4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4));
        } else if (num == 32) {
            Log.e("收到进入32次", "收到进入32次");
            Log.e("收到8787长度32", "" + inSize);
            two4 = new byte[inSize];
            in.readBytes(two4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4));
        } else if (num == 33) {
            Log.e("收到进入33次", "收到进入33次");
            Log.e("收到8787长度33", "" + inSize);
            three4 = new byte[inSize];
            in.readBytes(three4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4));
        } else if (num == 34) {
            Log.e("收到进入34次", "收到进入34次");
            Log.e("收到8787长度34", "" + inSize);
            four4 = new byte[inSize];
            in.readBytes(four4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4));
        } else if (num == 35) {
            Log.e("收到进入35次", "收到进入35次");
            Log.e("收到8787长度35", "" + inSize);
            five4 = new byte[inSize];
            in.readBytes(five4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4));
        } else if (num == 36) {
            Log.e("收到进入36次", "收到进入36次");
            Log.e("收到8787长度36", "" + inSize);
            six4 = new byte[inSize];
            in.readBytes(six4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4));
        } else if (num == 37) {
            Log.e("收到进入37次", "收到进入37次");
            Log.e("收到8787长度37", "" + inSize);
            seven4 = new byte[inSize];
            in.readBytes(seven4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4));
        } else if (num == 38) {
            Log.e("收到进入38次", "收到进入38次");
            Log.e("收到8787长度38", "" + inSize);
            eight4 = new byte[inSize];
            in.readBytes(eight4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4));
        } else if (num == 39) {
            Log.e("收到进入39次", "收到进入39次");
            Log.e("收到8787长度39", "" + inSize);
            nine4 = new byte[inSize];
            in.readBytes(nine4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4));
        } else if (num == 40) {
            Log.e("收到进入40次", "收到进入40次");
            Log.e("收到8787长度40", "" + inSize);
            ten4 = new byte[inSize];
            in.readBytes(ten4);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4));
        } else if (num == 41) {
            Log.e("收到进入41次", "收到进入41次");
            Log.e("收到8787长度41", "" + inSize);
            one5 = new byte[inSize];
            in.readBytes(one5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5));
        } else if (num == 42) {
            Log.e("收到进入42次", "收到进入42次");
            Log.e("收到8787长度42", "" + inSize);
            two5 = new byte[inSize];
            in.readBytes(two5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5));
        } else if (num == 43) {
            Log.e("收到进入43次", "收到进入43次");
            Log.e("收到8787长度43", "" + inSize);
            three5 = new byte[inSize];
            in.readBytes(three5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5));
        } else if (num == 44) {
            Log.e("收到进入44次", "收到进入44次");
            Log.e("收到8787长度44", "" + inSize);
            four5 = new byte[inSize];
            in.readBytes(four5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5));
        } else if (num == 45) {
            Log.e("收到进入45次", "收到进入45次");
            Log.e("收到8787长度45", "" + inSize);
            five5 = new byte[inSize];
            in.readBytes(five5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5));
        } else if (num == 46) {
            Log.e("收到进入46次", "收到进入46次");
            Log.e("收到8787长度46", "" + inSize);
            six5 = new byte[inSize];
            in.readBytes(six5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5));
        } else if (num == 47) {
            Log.e("收到进入47次", "收到进入47次");
            Log.e("收到8787长度47", "" + inSize);
            seven5 = new byte[inSize];
            in.readBytes(seven5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5));
        } else if (num == 48) {
            Log.e("收到进入48次", "收到进入48次");
            Log.e("收到8787长度48", "" + inSize);
            eight5 = new byte[inSize];
            in.readBytes(eight5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5));
        } else if (num == 49) {
            Log.e("收到进入49次", "收到进入49次");
            Log.e("收到8787长度49", "" + inSize);
            nine5 = new byte[inSize];
            in.readBytes(nine5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5));
        } else if (num == 50) {
            Log.e("收到进入50次", "收到进入50次");
            Log.e("收到8787长度50", "" + inSize);
            ten5 = new byte[inSize];
            in.readBytes(ten5);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5));
        } else if (num == 51) {
            Log.e("收到进入51次", "收到进入51次");
            Log.e("收到8787长度51", "" + inSize);
            one6 = new byte[inSize];
            in.readBytes(one6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6));
        } else if (num == 52) {
            Log.e("收到进入52次", "收到进入52次");
            Log.e("收到8787长度52", "" + inSize);
            two6 = new byte[inSize];
            in.readBytes(two6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6));
        } else if (num == 53) {
            Log.e("收到进入53次", "收到进入53次");
            Log.e("收到8787长度53", "" + inSize);
            three6 = new byte[inSize];
            in.readBytes(three6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6));
        } else if (num == 54) {
            Log.e("收到进入54次", "收到进入54次");
            Log.e("收到8787长度54", "" + inSize);
            four6 = new byte[inSize];
            in.readBytes(four6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6));
        } else if (num == 55) {
            Log.e("收到进入55次", "收到进入55次");
            Log.e("收到8787长度55", "" + inSize);
            five6 = new byte[inSize];
            in.readBytes(five6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6));
        } else if (num == 56) {
            Log.e("收到进入56次", "收到进入56次");
            Log.e("收到8787长度56", "" + inSize);
            six6 = new byte[inSize];
            in.readBytes(six6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6));
        } else if (num == 57) {
            Log.e("收到进入57次", "收到进入57次");
            Log.e("收到8787长度57", "" + inSize);
            seven6 = new byte[inSize];
            in.readBytes(seven6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6));
        } else if (num == 58) {
            Log.e("收到进入58次", "收到进入58次");
            Log.e("收到8787长度58", "" + inSize);
            eight6 = new byte[inSize];
            in.readBytes(eight6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6));
        } else if (num == 59) {
            Log.e("收到进入59次", "收到进入59次");
            Log.e("收到8787长度59", "" + inSize);
            nine6 = new byte[inSize];
            in.readBytes(nine6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6));
        } else if (num == 60) {
            Log.e("收到进入60次", "收到进入60次");
            Log.e("收到8787长度60", "" + inSize);
            ten6 = new byte[inSize];
            in.readBytes(ten6);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6));
        } else if (num == 61) {
            Log.e("收到进入61次", "收到进入61次");
            Log.e("收到8787长度61", "" + inSize);
            one11 = new byte[inSize];
            in.readBytes(one11);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11));
        } else if (num == 62) {
            Log.e("收到进入62次", "收到进入62次");
            Log.e("收到8787长度62", "" + inSize);
            two22 = new byte[inSize];
            in.readBytes(two22);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22));
        } else if (num == 63) {
            Log.e("收到进入63次", "收到进入63次");
            Log.e("收到8787长度63", "" + inSize);
            three33 = new byte[inSize];
            in.readBytes(three33);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33));
        } else if (num == 64) {
            Log.e("收到进入64次", "收到进入64次");
            Log.e("收到8787长度64", "" + inSize);
            four44 = new byte[inSize];
            in.readBytes(four44);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44));
        } else if (num == 65) {
            Log.e("收到进入65次", "收到进入65次");
            Log.e("收到8787长度65", "" + inSize);
            chunk65 = new byte[inSize];
            in.readBytes(chunk65);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65));
        } else if (num == 66) {
            // From call 66 onward the branches write no log lines. They do the same store, merge
            // and write as the branches above.
            chunk66 = new byte[inSize];
            in.readBytes(chunk66);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66));

        } else if (num == 67) {
            chunk67 = new byte[inSize];
            in.readBytes(chunk67);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67));
        } else if (num == 68) {
            chunk68 = new byte[inSize];
            in.readBytes(chunk68);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68));
        } else if (num == 69) {
            chunk69 = new byte[inSize];
            in.readBytes(chunk69);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69));
        } else if (num == 70) {
            chunk70 = new byte[inSize];
            in.readBytes(chunk70);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70));
        } else if (num == 71) {
            chunk71 = new byte[inSize];
            in.readBytes(chunk71);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71));
        } else if (num == 72) {
            chunk72 = new byte[inSize];
            in.readBytes(chunk72);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72));
        } else if (num == 73) {
            chunk73 = new byte[inSize];
            in.readBytes(chunk73);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73));
        } else if (num == 74) {
            chunk74 = new byte[inSize];
            in.readBytes(chunk74);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74));

        } else if (num == 75) {
            chunk75 = new byte[inSize];
            in.readBytes(chunk75);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75));

        } else if (num == 76) {
            chunk76 = new byte[inSize];
            in.readBytes(chunk76);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76));

        } else if (num == 77) {
            chunk77 = new byte[inSize];
            in.readBytes(chunk77);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77));
        } else if (num == 78) {
            chunk78 = new byte[inSize];
            in.readBytes(chunk78);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78));
        } else if (num == 79) {
            chunk79 = new byte[inSize];
            in.readBytes(chunk79);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78, chunk79));
        } else if (num == 80) {
            chunk80 = new byte[inSize];
            in.readBytes(chunk80);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78, chunk79, chunk80));
        } else {
            // Past call 80, each chunk is added to chunk80 and the file is rewritten as above. A
            // log message is also posted; it runs later on the main thread.
            byte[] chunk = new byte[inSize];
            in.readBytes(chunk);
            chunk80 = byteMergerAll(chunk80, chunk);
            bytesToImageFile(byteMergerAll(one, two, three, four, five, six, seven, eight, nine, ten, one2, two2, three2, four2, five2, six2, seven2, eight2, nine2, ten2, one3, two3, three3, four3, five3, six3, seven3, eight3, nine3, ten3, one4, two4, three4, four4, five4, six4, seven4, eight4, nine4, ten4, one5, two5, three5, four5, five5, six5, seven5, eight5, nine5, ten5, one6, two6, three6, four6, five6, six6, seven6, eight6, nine6, ten6, one11, two22, three33, four44, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78, chunk79, chunk80));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到", "video decode times more than 80");
                }
            });
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        // The default handling runs first, and the message is logged afterwards. getMessage() can
        // be null for a Throwable built without a message, so it is logged as text.
        super.exceptionCaught(ctx, cause);
        Log.e("收到8787错误", String.valueOf(cause.getMessage()));
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
    }

    //多个byte[]数组合并成一个byte[]
    @NonNull
    private static byte[] byteMergerAll(byte[]... values) {
        // The total length is an int. If the chunk sizes together exceed Integer.MAX_VALUE, the
        // sum wraps negative and the array allocation below throws.
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        // The result is a new array. The argument arrays are only read, never changed.
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            // Chunks are copied in argument order, each starting where the previous one ended. For
            // example, lengths 3 and 5 land at offsets 0 and 3 of an 8-byte array. A null argument
            // throws here or in the length loop above.
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    /**
     * 将byte数组转为视频文件
     */
    private void bytesToImageFile(@NonNull byte[] bytes) {
        File file;
        try {
            // The file name is read from LoginSp on every call, so changing that stored value
            // mid-stream starts writing to a different file. If the stored object is not a String,
            // the ClassCastException is caught below. A null name becomes the text "null" in the
            // path.
            String name = (String) LoginSp.getInstance().getObj("newFilesName");
            FileUtil.initDirectory(FILEPATH);
            // The path is FILEPATH, then the stored name, then ".h264". FILEPATH is fixed when
            // this decoder is constructed.
            file = new File(FILEPATH + name + ".h264");

            // Opening without the append flag truncates an existing file. This is what makes each
            // call replace the whole file with the merged chunks.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes, 0, bytes.length);
                fos.flush();
            } finally {
                fos.close();
            }
            Log.e("收到8787", "编码视频成功");
            Log.e("收到8787总共字节数", bytes.length + "");
        } catch (Exception e) {
            // Any failure, whether in the name, the directory or the write, is only logged. decode
            // still returns normally, and num has already been incremented, so that chunk stays in
            // its field for the next merge.
            e.printStackTrace();
            Log.e("收到8787", "图片视频失败" + e.getMessage());
        }
    }

}
