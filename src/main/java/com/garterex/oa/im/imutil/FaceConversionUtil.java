/*
 * Loads the chat emoji table once into a process-wide instance. Each "key,drawableName" line from
 * FileUtils becomes a map entry, and entries whose drawable resolves become ChatEmoji items
 * grouped into fixed-size pages for an emoji panel. getExpressionString scans text for bracketed
 * tokens such as "[smile]" and attaches an ImageSpan of dpNum size to each token found in the map.
 * addFace builds the span for a single chosen emoji. The first getInstace call needs a usable
 * Context, since it triggers loading.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.garterex.oa.im.improvider.ChatEmoji;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
    // 每一页展示的数量
    private int pageSize = 20;
    /**
     * Created lazily by getInstace and kept for the life of the process.
     */
    private static FaceConversionUtil mFaceConversionUtil;
    // 保存于内存中的表情HashMap
    private HashMap<String, String> emojiMap = new HashMap<>();
    // 保存于内存中的表情list
    private List<ChatEmoji> emojis = new ArrayList<>();
    // 保存于内存中的表情集合
    public List<List<ChatEmoji>> emojiLists = new ArrayList<>();

    private FaceConversionUtil() {
    }

    /**
     * Only the first call loads data; later calls return the same instance and ignore their
     * context argument.
     */
    public static FaceConversionUtil getInstace(Context context) {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
            mFaceConversionUtil.initEmojiData(context);
        }
        return mFaceConversionUtil;
    }

    /* 根据表情转为表情符号 */
    public SpannableString getExpressionString(Context context, String str, int dpNum) {
        SpannableString spannableString = new SpannableString(str);

        // The pattern matches "[" then one or more characters other than "]" then "]". An
        // exception during replacement is logged, and the partly spanned string is returned.
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE); // 定义正则表达式

        try {
            // 把表情文字用表情替代
            handleExpression(context, spannableString, sinaPatten, 0, dpNum);
        } catch (Exception e) {
            Log.e("handleExpression", e.getMessage());
        }
        return spannableString;
    }

    public SpannableString addFace(Context mContext, int imageId, String name, int dpNum) {
        // Returns null for an empty name. Otherwise one image span, sized dpNum dp square after
        // conversion to px, covers the whole name text.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Drawable d = mContext.getResources().getDrawable(imageId);
        d.setBounds(0, 0, PxUtil.dip2px(mContext, dpNum), PxUtil.dip2px(mContext, dpNum));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void handleExpression(Context context, SpannableString spannableString, Pattern patten, int start, int dpNum)
            throws Exception {
        Matcher matcher = patten.matcher(spannableString);
        // Each call spans at most one token and then recurses from that token's end and breaks. A
        // fresh matcher restarts at 0, so matches before start are skipped. For "[a]x[b]", [a]
        // gets the span 0 to 3, and the recursion with start 3 finds [b] at 4.
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String pic = emojiMap.get(key);
            // Keys missing from the map and names without a drawable are left as plain text, and
            // the scan moves on.
            if (TextUtils.isEmpty(pic)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(pic, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, PxUtil.dip2px(context, dpNum), PxUtil.dip2px(context, dpNum));
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            int end = matcher.start() + key.length();
            spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Recursion happens only when characters remain after the token, so each spanned token
            // adds one level of depth.
            if (end < spannableString.length()) { // 如果整个字符串还未验证完，则继续。。
                handleExpression(context, spannableString, patten, end, dpNum);
            }
            break;
        }
    }

    public void initEmojiData(Context context) {
        // parseData appends to the existing collections, so calling this again adds duplicate
        // pages.
        List<String> maps = FileUtils.getEmojiListFromFile(context);
        parseData(maps, context);
    }

    private void parseData(List<String> data, Context context) {
        // A null list leaves the map, the emoji list and the pages empty.
        if (data == null) {
            return;
        }
        try {

            for (String itemEmoji : data) {
                // Only the first two comma-separated parts are used. A line without a comma throws
                // and lands in the outer catch, which stops all later lines and skips the paging.
                String[] itemKeyValue = itemEmoji.split(",");
                String keyStr = itemKeyValue[0];
                String android_rStr = itemKeyValue[1];
                // The mapping is stored even when the drawable is missing; handleExpression checks
                // the resource again.
                emojiMap.put(keyStr, android_rStr);
                int resId = context.getResources().getIdentifier(android_rStr, "drawable", context.getPackageName());
                if (resId != 0) {
                    ChatEmoji emojEentry = new ChatEmoji();
                    emojEentry.setId(resId);
                    emojEentry.setCharacter(keyStr);
                    emojEentry.setFaceName(android_rStr);
                    emojis.add(emojEentry);
                }
            }

            // 将data按页分组
            int pageCount = (int) Math
                    .ceil(emojis.size() % pageSize == 0 ? (emojis.size() / pageSize) : (emojis.size() / pageSize) + 1);
            // pageCount is the ceiling of size / pageSize, so 45 emojis give 3 pages.
            for (int i = 0; i < pageCount; i++) {
                emojiLists.add(getPageEmojiList(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获得每一页的表情的list
     *
     * @param page 第几页
     */
    private List<ChatEmoji> getPageEmojiList(int page) {
        // 一页显示的数据
        int startIndex = page * pageSize;
        // Clamped so the last page's subList stays within the list.
        int endIndex = startIndex + pageSize;

        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }

        // 截取的数据就是每一页的表情
        List<ChatEmoji> subList = new ArrayList<>();
        subList.addAll(emojis.subList(startIndex, endIndex));
        // A short last page is padded with blank ChatEmoji objects so every page holds pageSize
        // cells. With 45 emojis, page 2 has 5 real cells and 15 blanks.
        if (subList.size() < pageSize) {
            for (int i = subList.size(); i < pageSize; i++) {
                ChatEmoji object = new ChatEmoji();
                subList.add(object);
            }
        }
        // After padding this always holds, so each page ends with a delete cell and has pageSize +
        // 1 entries, which is 21.
        if (subList.size() == pageSize) {
            // 最后加上删除按钮
            ChatEmoji object = new ChatEmoji();
            object.setId(R.drawable.face_del_icon);
            subList.add(object);
        }
        return subList;
    }
}
