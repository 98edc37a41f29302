/*
 * Bundles JSON and date helpers. The ToJson methods each build a fresh Gson that keeps nulls,
 * choose a date pattern and optionally write Doubles through GsonUtilDoubleToString or Timestamps
 * through GsonUtilTimeTolong. The Replace methods rewrite JSON text after serialization. The date
 * helpers rely on SimpleDateFormat and Calendar in the default time zone. getTimeTo24 chains
 * addOneday and StringToDate. The instance holds no state, so calls can come in any order.
 */
package com.norvilor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GgoogleJson {
    /**
     * 将object对象转成json字符串Gson
     *
     * @param classOResultObject Bean / Array / List / Map...
     * @return json字符串
     */
    public String ToJsonForGson(Object classOResultObject) {
        // With the Double adapter, 3.14159 is written as the string "3.14" instead of a number,
        // and serializeNulls writes null fields as explicit nulls rather than dropping them.
        Gson mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")//时间
                .serializeNulls()
                .registerTypeAdapter(Double.class, new GsonUtilDoubleToString())//序列化Double时，使用
                .create();

        return mGson.toJson(classOResultObject);

    }
    //Timestamp序列化为毫秒数
    public String ToJsonForGsonTimeTolong(Object classOResultObject) {
        // The added Timestamp adapter writes Timestamp values as millisecond numbers, while other
        // dates still use the pattern.
        Gson mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")//时间
                .serializeNulls()
                .registerTypeAdapter(Double.class, new GsonUtilDoubleToString())//序列化Double时，使用
                .registerTypeAdapter(Timestamp.class,new GsonUtilTimeTolong())//序列化timestamp
                .create();

        return mGson.toJson(classOResultObject);

    }

    //Double不转成字符串
    public String ToJsonForGsonDoubleNoString(Object classOResultObject) {
        // With no Double adapter, doubles stay JSON numbers in Gson's default form, so 3.14159
        // stays 3.14159.
        Gson mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")//时间
                .serializeNulls()
                .create();

        return mGson.toJson(classOResultObject);

    }
    //自己定义时间格式 formatStr
    public String ToJsonForGson(Object classOResultObject,String formatStr) {
        // formatStr becomes the date pattern for every Date field in the output.
        Gson mGson = new GsonBuilder()
                .setDateFormat(formatStr)//时间
                .serializeNulls()
                .registerTypeAdapter(Double.class, new GsonUtilDoubleToString())//序列化Double时，使用
                .create();

        return mGson.toJson(classOResultObject);

    }
    //转换时间格式无时分秒
    public String ToJsonForGsonYMD(Object classOResultObject) {
        Gson mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")//时间
                .serializeNulls()
                .registerTypeAdapter(Double.class, new GsonUtilDoubleToString())//序列化Double时，使用
                .create();

        return mGson.toJson(classOResultObject);

    }

    //replace null --》 空格
    @NonNull
    public String ReplaceNull(String str )
    {
        String temp = str;
        // replaceAll hits every occurrence, even inside other words: {"a":null} becomes {"a": },
        // and "nullable" becomes " able"; mixed case such as "Null" is left alone.
        temp = temp.replaceAll("null"," ");

        temp = temp.replaceAll("NULL"," ");
        return temp;
    }
    //replace null --》"" 一个空
    @NonNull
    public String ReplaceNulls(String str )
    {
        String temp = str;
        // {"a":null} becomes {"a":""}, so a null turns into an empty JSON string.
        temp = temp.replaceAll("null","\"\"");

        temp = temp.replaceAll("NULL","\"\"");
        return temp;
    }
    //replace null --》0
    @NonNull
    public String ReplaceNullTo0(String str )
    {
        String temp = str;
        // {"a":null} becomes {"a":0}.
        temp = temp.replaceAll("null","0");

        temp = temp.replaceAll("NULL","0");
        return temp;
    }
    //将 "_" 替换成 "."
    public String ReplaceSort(String str)
    {
        // In the replacement, the escaped dot yields a literal ".", so "a_b_c" becomes "a.b.c".
        return str.replaceAll("_","\\.");

    }
    public String ReplaceZero(String str)
    {
        // Pads one-decimal values that sit just before }, comma or ] to two decimals:
        // {"v":1.0,"w":[2.0]} becomes {"v":1.00,"w":[2.00]}; a space before the delimiter prevents
        // the match.
        return str.replaceAll("\\.0}",".00}").replaceAll("\\.0,",".00,").replaceAll("\\.0]",".00]");

    }

    /**
     * 按指定格式将字符串转成 Date
     *
     * @param strDate 需要转换的字符串
     * @param fmt 时间格式
     * @return date，解析失败时为 null
     */
    @Nullable
    public java.util.Date StringToDate(String strDate, String fmt) {
        DateFormat format = new java.text.SimpleDateFormat(fmt);
        java.util.Date date = null;
        try {
            // Lenient parsing rolls out-of-range fields over into the next unit, and parse reads
            // only a leading match, so trailing text is ignored.
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String DateToString(Date date, String fmt) {
        DateFormat format = new java.text.SimpleDateFormat(fmt);
        String text = "";
        try {
            // A null date makes format throw; the exception is caught and an empty string is
            // returned.
            text = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 将 object对象转成json字符串
     *
     * @param classOResultObject Bean / Array / List / Map...
     * @return json字符串
     */
    public String ToJsonForGsonC(Object classOResultObject) {
        String msg = "";
        try {
            // Unlike the other ToJson methods, a failure here is printed and turns into an empty
            // string instead of propagating.
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapter(Double.class, new GsonUtilDoubleToString())//序列化Double时，使用
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")//时间
                    .serializeNulls()
                    .create();
            msg = mGson.toJson(classOResultObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 将chart object对象转成json字符串
     */
    public String ToJsonForGsonChart(Object classOResultObject) {

        // There is no Double adapter, so chart numbers stay numeric for the chart consumer.
        Gson mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")//时间
                .serializeNulls()
                .create();
        return mGson.toJson(classOResultObject);
    }
    /**
     * 将 object对象转成json字符串
     *
     * @param classOResultObject Bean / Array / List / Map...
     * @return json字符串
     */
    public String ToJsonForGsonYMDC(Object classOResultObject) {

        Gson mGson = new GsonBuilder()
                .registerTypeAdapter(Double.class, new GsonUtilDoubleToString())//序列化Double时，使用
                .setDateFormat("yyyy-MM-dd")//时间
                .serializeNulls()
                .create();
        return mGson.toJson(classOResultObject);
    }

    /**
     * 将chart object对象转成json字符串
     */
    public String ToJsonForGsonYMDChart(Object classOResultObject) {

        Gson mGson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")//时间
                .serializeNulls()
                .create();
        return mGson.toJson(classOResultObject);
    }

    //时间加 addDay 天
    public String addOneday(@NonNull String today, int addDay)
    {
        String s="输入格式错误";
        SimpleDateFormat f;
        // Strings longer than 13 characters are read as date-time, others as date only, and the
        // result uses the same pattern; unparseable input returns the preset error text.
        if(today.length()>13) {
            f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }else{
            f= new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            // Days are added to the calendar date, so a 23- or 25-hour day (daylight saving)
            // still lands on the next date.
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(today));
            // Calendar.add rolls across month and year ends, and a negative addDay moves
            // backwards.
            c.add(Calendar.DATE, addDay);
            s = f.format(c.getTime());
        } catch(Exception e) {

        }
        return s;
    }
    //将时区和夏令时偏移清零后取毫秒数
    public Long getTimeLong(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE,0);
        // Clearing both offsets makes getTimeInMillis read the local wall-clock fields as UTC, so
        // in a UTC+8 zone the result is 28,800,000 ms larger than date.getTime().
        cal.set(Calendar.DST_OFFSET, 0);
        cal.set(Calendar.ZONE_OFFSET, 0);
        return cal.getTimeInMillis();
    }
    //获得两个日期之间的天数（含首尾）
    public int getTowDateDays(Date startDate, Date endDate) throws ParseException {
        // Counts days inclusively by stepping the start one day at a time. A start on Monday 10:00
        // with an end on Wednesday 08:00 gives 3, because Wednesday 10:00 is still before
        // 23:59:59.999. A start after the end gives 0. The loop runs once per day counted.
        int betweenDays = 0;
        Calendar c1 = Calendar.getInstance();// 起始日期
        Calendar c2 = Calendar.getInstance();// 结束日期
        // 获取第一个日期对象
        c1.setTime(startDate);
        // 获取第二个日期对象
        c2.setTime(endDate);
        // The end day counts whatever its time of day: compare against its last moment.
        c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DATE), 23, 59, 59);
        c2.set(Calendar.MILLISECOND, 999);
        //判断两个日期对象的大小
        while (c1.compareTo(c2) <=0) {
            betweenDays++;
            c1.add(Calendar.DATE,1);//每过一天，计数器加1
        }

        return betweenDays;
    }

    public int getWeek(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Values run from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        return weekDay;

    }
    public boolean isNumeric(@NonNull String str)
    {
        // An empty string returns true because the loop never runs; Character.isDigit also accepts
        // non-ASCII Unicode digits.
        boolean flag=true;
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                flag = false;
                break;
            }
        }
        return flag;

    }
    @Nullable
    public <T> T makeObject(@NonNull Class<?> classType, String str) {
        Object message = null;
        try {
            // Any parse error is swallowed and null is returned; the unchecked cast means a T that
            // does not match classType fails only at the caller's assignment.
            message = new Gson().fromJson(str, classType);
        } catch (Exception e) {

        }

       return (T) message;
    }
    //获取当前时间到第二天零点的秒数
    public int getTimeTo24()
    {
        // Builds tomorrow's midnight from today's date plus one day, then returns the whole
        // seconds left, truncated: at 23:00:00 it returns 3600.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        dateTime = addOneday(dateTime,1);
        Date midnight  = StringToDate(dateTime+" "+"00:00:00","yyyy-MM-dd HH:mm:ss");

        return (int) ((midnight.getTime()-new Date().getTime())/1000);

    }

}
