/*
 * Collects the raw bytes that Netty hands to this inbound decoder and keeps one file equal to
 * everything received so far. Each decode call raises the static counter num and reads all
 * readable bytes into the chunk field that the count selects. It then joins the stored chunks in
 * arrival order with byteMergerAll and passes the result to bytesToImageFile, which overwrites a
 * .h264 file named by the newFilesName value from LoginSp. The chunk fields are state kept across
 * calls on one instance, while num is shared by every instance of the class. Nothing is emitted to
 * later handlers; the file is the only output.
 */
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
    private byte[] chunk1;
    /**
     * The chunk fields are filled in call order: chunk1 to chunk79 hold calls 1 to 79, and
     * chunk80 holds call 80 and every later call joined. No branch writes chunk81 to chunk100.
     */
    private byte[] chunk2;
    /**
     * Each chunk field stays null until the call with its number arrives. byteMergerAll reads the
     * length of every array it is given, so the branch for call n only works when calls 1 to n-1
     * already filled chunk1 to chunk(n-1) on this same instance.
     */
    private byte[] chunk3;
    private byte[] chunk4;
    private byte[] chunk5;
    private byte[] chunk6;
    private byte[] chunk7;
    private byte[] chunk8;
    private byte[] chunk9;
    private byte[] chunk10;
    private byte[] chunk11;
    private byte[] chunk12;
    private byte[] chunk13;
    private byte[] chunk14;
    private byte[] chunk15;
    private byte[] chunk16;
    private byte[] chunk17;
    private byte[] chunk18;
    private byte[] chunk19;
    private byte[] chunk20;
    private byte[] chunk21;
    private byte[] chunk22;
    private byte[] chunk23;
    private byte[] chunk24;
    private byte[] chunk25;
    private byte[] chunk26;
    private byte[] chunk27;
    private byte[] chunk28;
    private byte[] chunk29;
    private byte[] chunk30;
    private byte[] chunk31;
    private byte[] chunk32;
    private byte[] chunk33;
    private byte[] chunk34;
    private byte[] chunk35;
    private byte[] chunk36;
    private byte[] chunk37;
    private byte[] chunk38;
    private byte[] chunk39;
    private byte[] chunk40;
    private byte[] chunk41;
    private byte[] chunk42;
    private byte[] chunk43;
    private byte[] chunk44;
    private byte[] chunk45;
    private byte[] chunk46;
    private byte[] chunk47;
    private byte[] chunk48;
    private byte[] chunk49;
    private byte[] chunk50;
    private byte[] chunk51;
    private byte[] chunk52;
    private byte[] chunk53;
    private byte[] chunk54;
    private byte[] chunk55;
    private byte[] chunk56;
    private byte[] chunk57;
    private byte[] chunk58;
    private byte[] chunk59;
    private byte[] chunk60;
    private byte[] chunk61;
    private byte[] chunk62;
    private byte[] chunk63;
    private byte[] chunk64;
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
    /**
     * byteMergerAll always returns a new array, so past call 80 this field is replaced by a longer
     * array on each call rather than grown in place. Any earlier reference to the old array keeps
     * the shorter contents.
     */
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
     * ByteToMessageDecoder calls this with the bytes gathered for this channel. The branch is
     * chosen only by num after the increment, never by anything inside the bytes, so chunk
     * boundaries fall wherever Netty's reads fell. Each branch stores the new bytes and then
     * rewrites the file from chunk1 up to the newest chunk. For example, reads of 100, 50 and 30
     * bytes are calls 1, 2 and 3, and they leave files of 100, 150 and 180 bytes, each holding the
     * bytes in arrival order.
     */
    @Override
    protected void decode(final ChannelHandlerContext ctx, @NonNull ByteBuf in, List<Object> out) throws Exception {
        //传输拍摄视频次数
        num++;
        // num is read after the increment, so the first call logs 1. The field is static and
        // nothing in this class resets it, so a second decoder instance goes on from the count the
        // first one left. For example, if the first instance saw 80 calls, the second instance's
        // first call runs with num equal to 81.
        Log.e("收到8787进入decode次数", num + "");
        /*时时视频数据传输*/
        int inSize = in.readableBytes();
        //拍摄视频次数
        if (num == 1) {
            // Only calls 1 to 65 write these two per-call logs. From call 66 on, the branches
            // store and merge without logging. The remaining logs come from bytesToImageFile and,
            // past call 80, from the posted message.
            Log.e("收到进入1次", "收到进入1次");
            // The logged length is the size of this one read. The running total written to the
            // file is logged separately by bytesToImageFile.
            Log.e("收到8787长度1", "" + inSize);
            // inSize is taken before the read, so the array is sized to every readable byte. If
            // inSize is 0 the array is empty, and the rewrite below leaves the file contents
            // unchanged.
            chunk1 = new byte[inSize];
            // readBytes fills the whole array and advances the reader index by inSize, which
            // leaves nothing readable in `in`. Because all input is consumed and nothing is added
            // to out, the base class has no bytes left for another decode call from this read and
            // passes no message on.
            in.readBytes(chunk1);
            // With a single chunk, byteMergerAll still returns a new array of the same length, so
            // the file holds exactly chunk1's bytes.
            bytesToImageFile(byteMergerAll(chunk1));
        } else if (num == 2) {
            Log.e("收到进入2次", "收到进入2次");
            Log.e("收到8787长度2", "" + inSize);
            // Each branch up to 79 assigns only its own field, so chunk1 keeps the bytes from call
            // 1 while chunk2 gets a fresh array.
            chunk2 = new byte[inSize];
            in.readBytes(chunk2);
            // The order of the arguments is the order in the file: chunk1 first, then chunk2. For
            // example, 100 bytes followed by 50 bytes give a 150-byte array. Its bytes 0 to 99
            // came from call 1 and bytes 100 to 149 came from call 2.
            bytesToImageFile(byteMergerAll(chunk1, chunk2));
        } else if (num == 3) {
            Log.e("收到进入3次", "收到进入3次");
            Log.e("收到8787长度3", "" + inSize);
            chunk3 = new byte[inSize];
            in.readBytes(chunk3);
            // Each branch re-merges every stored chunk instead of appending to the file, so call n
            // copies all bytes received so far. With three reads of 1000 bytes each, the merges
            // copy 1000, 2000 and 3000 bytes.
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3));
        } else if (num == 4) {
            Log.e("收到进入4次", "收到进入4次");
            Log.e("收到8787长度4", "" + inSize);
            chunk4 = new byte[inSize];
            in.readBytes(chunk4);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4));
        } else if (num == 5) {
            Log.e("收到进入5次", "收到进入5次");
            Log.e("收到8787长度5", "" + inSize);
            chunk5 = new byte[inSize];
            in.readBytes(chunk5);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5));
        } else if (num == 6) {
            Log.e("收到进入6次", "收到进入6次");
            Log.e("收到8787长度6", "" + inSize);
            chunk6 = new byte[inSize];
            in.readBytes(chunk6);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6));
        } else if (num == 7) {
            Log.e("收到进入7次", "收到进入7次");
            Log.e("收到8787长度7", "" + inSize);
            chunk7 = new byte[inSize];
            in.readBytes(chunk7);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7));
        } else if (num == 8) {
            Log.e("收到进入8次", "收到进入8次");
            Log.e("收到8787长度8", "" + inSize);
            chunk8 = new byte[inSize];
            in.readBytes(chunk8);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8));
        } else if (num == 9) {
            Log.e("收到进入9次", "收到进入9次");
            Log.e("收到8787长度9", "" + inSize);
            chunk9 = new byte[inSize];
            in.readBytes(chunk9);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9));
        } else if (num == 10) {
            Log.e("收到进入10次", "收到进入10次");
            Log.e("收到8787长度10", "" + inSize);
            chunk10 = new byte[inSize];
            in.readBytes(chunk10);
            // At call 10 the merge list holds ten arrays. If each read was 1024 bytes, the array
            // written here is 10240 bytes long.
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10));
        } else if (num == 11) {
            Log.e("收到进入11次", "收到进入11次");
            Log.e("收到8787长度11", "" + inSize);
            chunk11 = new byte[inSize];
            in.readBytes(chunk11);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11));
        } else if (num == 12) {
            Log.e("收到进入12次", "收到进入12次");
            Log.e("收到8787长度12", "" + inSize);
            chunk12 = new byte[inSize];
            in.readBytes(chunk12);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12));
        } else if (num == 13) {
            Log.e("收到进入13次", "收到进入13次");
            Log.e("收到8787长度13", "" + inSize);
            chunk13 = new byte[inSize];
            in.readBytes(chunk13);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13));
        } else if (num == 14) {
            Log.e("收到进入14次", "收到进入14次");
            Log.e("收到8787长度14", "" + inSize);
            chunk14 = new byte[inSize];
            in.readBytes(chunk14);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14));
        } else if (num == 15) {
            Log.e("收到进入15次", "收到进入15次");
            Log.e("收到8787长度15", "" + inSize);
            chunk15 = new byte[inSize];
            in.readBytes(chunk15);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15));
        } else if (num == 16) {
            Log.e("收到进入16次", "收到进入16次");
            Log.e("收到8787长度16", "" + inSize);
            chunk16 = new byte[inSize];
            in.readBytes(chunk16);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16));
        } else if (num == 17) {
            Log.e("收到进入17次", "收到进入17次");
            Log.e("收到8787长度17", "" + inSize);
            chunk17 = new byte[inSize];
            in.readBytes(chunk17);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17));
        } else if (num == 18) {
            Log.e("收到进入18次", "收到进入18次");
            Log.e("收到8787长度18", "" + inSize);
            chunk18 = new byte[inSize];
            in.readBytes(chunk18);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18));
        } else if (num == 19) {
            Log.e("收到进入19次", "收到进入19次");
            Log.e("收到8787长度19", "" + inSize);
            chunk19 = new byte[inSize];
            in.readBytes(chunk19);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19));
        } else if (num == 20) {
            Log.e("收到进入20次", "收到进入20次");
            Log.e("收到8787长度20", "" + inSize);
            chunk20 = new byte[inSize];
            in.readBytes(chunk20);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20));
        } else if (num == 21) {
            Log.e("收到进入21次", "收到进入21次");
            Log.e("收到8787长度21", "" + inSize);
            chunk21 = new byte[inSize];
            in.readBytes(chunk21);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21));
        } else if (num == 22) {
            Log.e("收到进入22次", "收到进入22次");
            Log.e("收到8787长度22", "" + inSize);
            chunk22 = new byte[inSize];
            in.readBytes(chunk22);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22));
        } else if (num == 23) {
            Log.e("收到进入23次", "收到进入23次");
            Log.e("收到8787长度23", "" + inSize);
            chunk23 = new byte[inSize];
            in.readBytes(chunk23);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23));
        } else if (num == 24) {
            Log.e("收到进入24次", "收到进入24次");
            Log.e("收到8787长度24", "" + inSize);
            chunk24 = new byte[inSize];
            in.readBytes(chunk24);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24));
        } else if (num == 25) {
            Log.e("收到进入25次", "收到进入25次");
            Log.e("收到8787长度25", "" + inSize);
            chunk25 = new byte[inSize];
            in.readBytes(chunk25);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25));
        } else if (num == 26) {
            Log.e("收到进入26次", "收到进入26次");
            Log.e("收到8787长度26", "" + inSize);
            chunk26 = new byte[inSize];
            in.readBytes(chunk26);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26));
        } else if (num == 27) {
            Log.e("收到进入27次", "收到进入27次");
            Log.e("收到8787长度27", "" + inSize);
            chunk27 = new byte[inSize];
            in.readBytes(chunk27);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27));
        } else if (num == 28) {
            Log.e("收到进入28次", "收到进入28次");
            Log.e("收到8787长度28", "" + inSize);
            chunk28 = new byte[inSize];
            in.readBytes(chunk28);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28));
        } else if (num == 29) {
            Log.e("收到进入29次", "收到进入29次");
            Log.e("收到8787长度29", "" + inSize);
            chunk29 = new byte[inSize];
            in.readBytes(chunk29);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29));
        } else if (num == 30) {
            Log.e("收到进入30次", "收到进入30次");
            Log.e("收到8787长度30", "" + inSize);
            chunk30 = new byte[inSize];
            in.readBytes(chunk30);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30));
        } else if (num == 31) {
            Log.e("收到进入31次", "收到进入31次");
            Log.e("收到8787长度31", "" + inSize);
            chunk31 = new byte[inSize];
            in.readBytes(chunk31);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31));
        } else if (num == 32) {
            Log.e("收到进入32次", "收到进入32次");
            Log.e("收到8787长度32", "" + inSize);
            chunk32 = new byte[inSize];
            in.readBytes(chunk32);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32));
        } else if (num == 33) {
            Log.e("收到进入33次", "收到进入33次");
            Log.e("收到8787长度33", "" + inSize);
            chunk33 = new byte[inSize];
            in.readBytes(chunk33);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33));
        } else if (num == 34) {
            Log.e("收到进入34次", "收到进入34次");
            Log.e("收到8787长度34", "" + inSize);
            chunk34 = new byte[inSize];
            in.readBytes(chunk34);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34));
        } else if (num == 35) {
            Log.e("收到进入35次", "收到进入35次");
            Log.e("收到8787长度35", "" + inSize);
            chunk35 = new byte[inSize];
            in.readBytes(chunk35);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35));
        } else if (num == 36) {
            Log.e("收到进入36次", "收到进入36次");
            Log.e("收到8787长度36", "" + inSize);
            chunk36 = new byte[inSize];
            in.readBytes(chunk36);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36));
        } else if (num == 37) {
            Log.e("收到进入37次", "收到进入37次");
            Log.e("收到8787长度37", "" + inSize);
            chunk37 = new byte[inSize];
            in.readBytes(chunk37);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37));
        } else if (num == 38) {
            Log.e("收到进入38次", "收到进入38次");
            Log.e("收到8787长度38", "" + inSize);
            chunk38 = new byte[inSize];
            in.readBytes(chunk38);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38));
        } else if (num == 39) {
            Log.e("收到进入39次", "收到进入39次");
            Log.e("收到8787长度39", "" + inSize);
            chunk39 = new byte[inSize];
            in.readBytes(chunk39);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39));
        } else if (num == 40) {
            Log.e("收到进入40次", "收到进入40次");
            Log.e("收到8787长度40", "" + inSize);
            chunk40 = new byte[inSize];
            in.readBytes(chunk40);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40));
        } else if (num == 41) {
            Log.e("收到进入41次", "收到进入41次");
            Log.e("收到8787长度41", "" + inSize);
            chunk41 = new byte[inSize];
            in.readBytes(chunk41);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41));
        } else if (num == 42) {
            Log.e("收到进入42次", "收到进入42次");
            Log.e("收到8787长度42", "" + inSize);
            chunk42 = new byte[inSize];
            in.readBytes(chunk42);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42));
        } else if (num == 43) {
            Log.e("收到进入43次", "收到进入43次");
            Log.e("收到8787长度43", "" + inSize);
            chunk43 = new byte[inSize];
            in.readBytes(chunk43);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43));
        } else if (num == 44) {
            Log.e("收到进入44次", "收到进入44次");
            Log.e("收到8787长度44", "" + inSize);
            chunk44 = new byte[inSize];
            in.readBytes(chunk44);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44));
        } else if (num == 45) {
            Log.e("收到进入45次", "收到进入45次");
            Log.e("收到8787长度45", "" + inSize);
            chunk45 = new byte[inSize];
            in.readBytes(chunk45);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45));
        } else if (num == 46) {
            Log.e("收到进入46次", "收到进入46次");
            Log.e("收到8787长度46", "" + inSize);
            chunk46 = new byte[inSize];
            in.readBytes(chunk46);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46));
        } else if (num == 47) {
            Log.e("收到进入47次", "收到进入47次");
            Log.e("收到8787长度47", "" + inSize);
            chunk47 = new byte[inSize];
            in.readBytes(chunk47);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47));
        } else if (num == 48) {
            Log.e("收到进入48次", "收到进入48次");
            Log.e("收到8787长度48", "" + inSize);
            chunk48 = new byte[inSize];
            in.readBytes(chunk48);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48));
        } else if (num == 49) {
            Log.e("收到进入49次", "收到进入49次");
            Log.e("收到8787长度49", "" + inSize);
            chunk49 = new byte[inSize];
            in.readBytes(chunk49);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49));
        } else if (num == 50) {
            Log.e("收到进入50次", "收到进入50次");
            Log.e("收到8787长度50", "" + inSize);
            chunk50 = new byte[inSize];
            in.readBytes(chunk50);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50));
        } else if (num == 51) {
            Log.e("收到进入51次", "收到进入51次");
            Log.e("收到8787长度51", "" + inSize);
            chunk51 = new byte[inSize];
            in.readBytes(chunk51);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51));
        } else if (num == 52) {
            Log.e("收到进入52次", "收到进入52次");
            Log.e("收到8787长度52", "" + inSize);
            chunk52 = new byte[inSize];
            in.readBytes(chunk52);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52));
        } else if (num == 53) {
            Log.e("收到进入53次", "收到进入53次");
            Log.e("收到8787长度53", "" + inSize);
            chunk53 = new byte[inSize];
            in.readBytes(chunk53);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53));
        } else if (num == 54) {
            Log.e("收到进入54次", "收到进入54次");
            Log.e("收到8787长度54", "" + inSize);
            chunk54 = new byte[inSize];
            in.readBytes(chunk54);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54));
        } else if (num == 55) {
            Log.e("收到进入55次", "收到进入55次");
            Log.e("收到8787长度55", "" + inSize);
            chunk55 = new byte[inSize];
            in.readBytes(chunk55);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55));
        } else if (num == 56) {
            Log.e("收到进入56次", "收到进入56次");
            Log.e("收到8787长度56", "" + inSize);
            chunk56 = new byte[inSize];
            in.readBytes(chunk56);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56));
        } else if (num == 57) {
            Log.e("收到进入57次", "收到进入57次");
            Log.e("收到8787长度57", "" + inSize);
            chunk57 = new byte[inSize];
            in.readBytes(chunk57);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57));
        } else if (num == 58) {
            Log.e("收到进入58次", "收到进入58次");
            Log.e("收到8787长度58", "" + inSize);
            chunk58 = new byte[inSize];
            in.readBytes(chunk58);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58));
        } else if (num == 59) {
            Log.e("收到进入59次", "收到进入59次");
            Log.e("收到8787长度59", "" + inSize);
            chunk59 = new byte[inSize];
            in.readBytes(chunk59);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59));
        } else if (num == 60) {
            Log.e("收到进入60次", "收到进入60次");
            Log.e("收到8787长度60", "" + inSize);
            chunk60 = new byte[inSize];
            in.readBytes(chunk60);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60));
        } else if (num == 61) {
            Log.e("收到进入61次", "收到进入61次");
            Log.e("收到8787长度61", "" + inSize);
            chunk61 = new byte[inSize];
            in.readBytes(chunk61);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61));
        } else if (num == 62) {
            Log.e("收到进入62次", "收到进入62次");
            Log.e("收到8787长度62", "" + inSize);
            chunk62 = new byte[inSize];
            in.readBytes(chunk62);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62));
        } else if (num == 63) {
            Log.e("收到进入63次", "收到进入63次");
            Log.e("收到8787长度63", "" + inSize);
            chunk63 = new byte[inSize];
            in.readBytes(chunk63);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63));
        } else if (num == 64) {
            Log.e("收到进入64次", "收到进入64次");
            Log.e("收到8787长度64", "" + inSize);
            chunk64 = new byte[inSize];
            in.readBytes(chunk64);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64));
        } else if (num == 65) {
            Log.e("收到进入65次", "收到进入65次");
            Log.e("收到8787长度65", "" + inSize);
            chunk65 = new byte[inSize];
            in.readBytes(chunk65);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65));
        } else if (num == 66) {
            // From this branch through call 80 the steps match the earlier branches but leave out
            // the two logs: store the read in the numbered field, merge chunk1 up to that field,
            // and rewrite the file.
            chunk66 = new byte[inSize];
            in.readBytes(chunk66);
            // This is the same rewrite rule as before: the file becomes chunk1 to chunk66 in
            // order. Its length is the sum of the first 66 read sizes.
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66));

        } else if (num == 67) {
            chunk67 = new byte[inSize];
            in.readBytes(chunk67);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67));
        } else if (num == 68) {
            chunk68 = new byte[inSize];
            in.readBytes(chunk68);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68));
        } else if (num == 69) {
            chunk69 = new byte[inSize];
            in.readBytes(chunk69);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69));
        } else if (num == 70) {
            chunk70 = new byte[inSize];
            in.readBytes(chunk70);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70));
        } else if (num == 71) {
            chunk71 = new byte[inSize];
            in.readBytes(chunk71);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71));
        } else if (num == 72) {
            chunk72 = new byte[inSize];
            in.readBytes(chunk72);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72));
        } else if (num == 73) {
            chunk73 = new byte[inSize];
            in.readBytes(chunk73);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73));
        } else if (num == 74) {
            chunk74 = new byte[inSize];
            in.readBytes(chunk74);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74));

        } else if (num == 75) {
            chunk75 = new byte[inSize];
            in.readBytes(chunk75);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75));

        } else if (num == 76) {
            chunk76 = new byte[inSize];
            in.readBytes(chunk76);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76));

        } else if (num == 77) {
            chunk77 = new byte[inSize];
            in.readBytes(chunk77);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77));
        } else if (num == 78) {
            chunk78 = new byte[inSize];
            in.readBytes(chunk78);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78));
        } else if (num == 79) {
            chunk79 = new byte[inSize];
            in.readBytes(chunk79);
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78, chunk79));
        } else if (num == 80) {
            // This is the last branch that assigns a fresh array sized to a single read. Every
            // later call goes to the else branch and extends this field.
            chunk80 = new byte[inSize];
            in.readBytes(chunk80);
            // Call 80 is the last time the merge list gains a new field. From here on its length
            // stays at 80 arrays, and only chunk80's size changes.
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78, chunk79, chunk80));
        } else {
            // Past call 80, each chunk is added to chunk80 and the file is rewritten as above. A
            // log message is also posted; it runs later on the main thread.
            byte[] chunk = new byte[inSize];
            // The new bytes go into a local array first because chunk80 must keep its earlier
            // bytes until they are joined on the next line.
            in.readBytes(chunk);
            // byteMergerAll(chunk80, chunk) puts the older bytes first. For example, a 500-byte
            // chunk80 and a 40-byte read give a new 540-byte chunk80, and a following 60-byte read
            // makes it 600 bytes.
            chunk80 = byteMergerAll(chunk80, chunk);
            // The merge list is the same as for call 80, so the file equals chunk1 to chunk79
            // followed by the grown chunk80. If chunk1 to chunk79 total 8000 bytes and chunk80 is
            // now 540 bytes, 8540 bytes are written.
            bytesToImageFile(byteMergerAll(chunk1, chunk2, chunk3, chunk4, chunk5, chunk6, chunk7, chunk8, chunk9, chunk10, chunk11, chunk12, chunk13, chunk14, chunk15, chunk16, chunk17, chunk18, chunk19, chunk20, chunk21, chunk22, chunk23, chunk24, chunk25, chunk26, chunk27, chunk28, chunk29, chunk30, chunk31, chunk32, chunk33, chunk34, chunk35, chunk36, chunk37, chunk38, chunk39, chunk40, chunk41, chunk42, chunk43, chunk44, chunk45, chunk46, chunk47, chunk48, chunk49, chunk50, chunk51, chunk52, chunk53, chunk54, chunk55, chunk56, chunk57, chunk58, chunk59, chunk60, chunk61, chunk62, chunk63, chunk64, chunk65, chunk66, chunk67, chunk68, chunk69, chunk70, chunk71, chunk72, chunk73, chunk74, chunk75, chunk76, chunk77, chunk78, chunk79, chunk80));
            // A new Handler bound to the main looper is created on each call past 80. One log
            // message is therefore queued per such call, in the order the calls happen.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The message does not include num. The actual count can be seen only through
                    // the static field or the earlier per-call logs.
                    Log.e("收到", "video decode times more than 80");
                }
            });
        }
    }

    /**
     * ByteToMessageDecoder wraps an exception thrown from decode in a DecoderException before it
     * arrives here. Failures inside bytesToImageFile never arrive here because that method catches
     * them itself. The superclass handling passes the exception on to the next handler in the
     * pipeline.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        // The default handling runs first, and the message is logged afterwards. getMessage() can
        // be null for a Throwable built without a message, so it is logged as text.
        super.exceptionCaught(ctx, cause);
        // Only the message is logged here, not the stack trace. For a wrapped exception, that
        // message is the text form of the wrapped cause.
        Log.e("收到8787错误", String.valueOf(cause.getMessage()));
    }

    /**
     * Adds no behaviour beyond the superclass. The file is already written inside decode before
     * this runs, so no end-of-read flush happens here.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
    }

    //多个byte[]数组合并成一个byte[]
    @NonNull
    private static byte[] byteMergerAll(byte[]... values) {
        // The first pass sums the lengths so that the result can be allocated once. The sum is an
        // int, and a total past Integer.MAX_VALUE can wrap; if it wraps to a negative value, the
        // allocation below throws NegativeArraySizeException.
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            // Every element is dereferenced, so a null array in values throws NullPointerException
            // here before anything is copied. With no arguments the loop is skipped and an empty
            // array is returned.
            length_byte += values[i].length;
        }
        // The result is always a new array, even for a single argument. The input arrays are only
        // read and are never modified.
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        // countLength is the write offset, and after each copy it moves forward by that array's
        // length. For example, arrays of 3, 0 and 2 bytes are copied to offsets 0, 3 and 3, giving
        // a 5-byte result; the empty array copies nothing.
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    /**
     * 将byte数组转为视频文件
     */
    private void bytesToImageFile(@NonNull byte[] bytes) {
        // Each call rebuilds the whole file from the given bytes and does not append. Any
        // exception in the try block, including I/O and cast errors, is caught below. decode
        // therefore carries on, and the chunk it already stored stays in place for the next
        // rewrite.
        File file;
        try {
            // The name is read from LoginSp on every call. If the stored newFilesName value
            // changes mid-stream, later rewrites go to a different file, and each such file holds
            // all bytes received so far. The cast throws ClassCastException if the stored value is
            // not a String. A null value makes the file name start with the text null, because
            // string concatenation turns null into that word.
            String name = (String) LoginSp.getInstance().getObj("newFilesName");
            // Called with the same directory path before every write. The file is opened only
            // after this call returns without throwing.
            FileUtil.initDirectory(FILEPATH);
            // FILEPATH already ends in a slash, so the stored name and the .h264 suffix are added
            // with no extra separator.
            file = new File(FILEPATH + name + ".h264");

            // FileOutputStream without the append flag truncates an existing file, which is why
            // each call replaces the earlier contents instead of adding to them. It also creates
            // the file when it is missing, but not missing parent directories.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The whole array is written in one call. For an empty array nothing is written,
                // and the truncation above leaves the file empty.
                fos.write(bytes, 0, bytes.length);
                fos.flush();
            } finally {
                // close runs in the finally block so the stream is released even when write or
                // flush throws. That exception then reaches the outer catch.
                fos.close();
            }
            // These logs run only after write, flush and close have all returned without an
            // exception.
            Log.e("收到8787", "编码视频成功");
            // The logged count is the total size of the file, not the size of the latest read, so
            // it never shrinks from one call to the next on the same instance.
            Log.e("收到8787总共字节数", bytes.length + "");
        } catch (Exception e) {
            // On failure the stack trace goes to standard error and a short message goes to the
            // log.
            e.printStackTrace();
            // e.getMessage() may be null, and string concatenation then prints it as null. The
            // failed write leaves the file in whatever state the exception reached, and the next
            // call rewrites it in full.
            Log.e("收到8787", "图片视频失败" + e.getMessage());
        }
    }

}
