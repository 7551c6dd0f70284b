/*
 * Shows one refund-progress entry as a row added to a LinearLayout. The row's icon, title and
 * content are chosen from the entry's status and flags. For a refused entry with short text, a
 * detail string with small bold and color tags is parsed into a styled SpannableString. The view
 * constructor must run before bind, because bind uses the views and context it sets. The int
 * constructor builds data-only instances, such as AppCache's shared lock. substring is a
 * bounds-tolerant helper used by the tag parser.
 */
package app.refund;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.ListOrderComparator;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.feedback.message.RefundAgainClickListener;
import com.prilaren.feedback.refund.model.WechatRefundProgress;
import logstore.TypedHolder;
import richtext.StyledSegment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  final class RefundProgressHolder {

    /**
     * Set only by the LinearLayout constructor. The int constructor leaves them null, so bind
     * cannot be called on such an instance.
     */
    public View itemView;
    public Context context;
    public TextView tv_title;
    public TextView tv_content;
    public ImageView iv_status;
    public TextView tv_refund_again;
    public TextView tv_time;

    /**
     * Created only by the int constructor for modes other than 1 and 2. The view constructor
     * leaves them null.
     */
    public HashMap firstMap;
    public HashMap secondMap;
    public CopyOnWriteArrayList firstList;
    public CopyOnWriteArrayList secondList;
    public CopyOnWriteArrayList thirdList;
    public CopyOnWriteArrayList fourthList;
    public Object current;

    // Modes 1 and 2 leave every field unset; any other mode creates the maps and lists.
    public RefundProgressHolder(int mode) {
        if (mode != 1 && mode != 2) {
            this.firstMap = new HashMap<>();
            this.secondMap = new HashMap<>();
            this.firstList = new CopyOnWriteArrayList<>();
            this.secondList = new CopyOnWriteArrayList<>();
            this.thirdList = new CopyOnWriteArrayList<>();
            this.fourthList = new CopyOnWriteArrayList<>();
            this.current = null;
        }
    }

    /**
     * Inflates the row without attaching it, then inserts it at index so the caller controls its
     * position. An index of -1 appends it at the end.
     */
    public RefundProgressHolder(LinearLayout parent, int index, Context context) {
        this.context = context;
        this.itemView = LayoutInflater.from(context).inflate(R.layout.adlib_view_progress_bar_item, parent, false);
        parent.addView(itemView, index);
        this.iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
        this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        this.tv_refund_again = (TextView) itemView.findViewById(R.id.tv_refund_again);
        this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);

    }

    public final void bind(WechatRefundProgress progress, boolean isEnd,
                      boolean isShowComplain, TypedHolder data, boolean isRefundTime) {
        // gmtCreate is treated as epoch milliseconds and formatted in the device's default time
        // zone and locale.
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(progress.gmtCreate));
        tv_time.setText(createTime);
        // An end entry sets only the icon, so the title and content keep what the layout already
        // holds.
        if (isEnd) {
            iv_status.setImageResource(isRefundTime? R.drawable.feedback_icon_now:R.drawable.feedback_icon_await);
        } else {
            // Statuses other than 0, 1 and 2 change nothing beyond the time text.
            int p = progress.progressStatus;
            if (p == 0) {
                iv_status.setImageResource(R.drawable.feedback_icon_await);
                tv_title.setText(context.getString(R.string.adlib_text_submit_suc));
                tv_content.setVisibility(View.GONE);
            } else if (p == 1) {
                iv_status.setImageResource(isRefundTime? R.drawable.feedback_icon_refund:R.drawable.feedback_icon_await);
                tv_title.setText(context.getString(R.string.adlib_text_refund_success));
                tv_content.setText(context.getString(R.string.adlib_content_refund_suc));
            } else if (p == 2) {

                String refuseStr = context.getString(R.string.adlib_text_refuse_refund);
                String shortText = progress.shortText;
                // With no short text, only the icon and title are set; the content and the
                // complaint button are left as they are.
                if (TextUtils.isEmpty(shortText)) {
                    iv_status.setImageResource(isRefundTime? R.drawable.feedback_icon_refuse:R.drawable.feedback_icon_refuse_pass);
                    tv_title.setText(refuseStr);
                } else {
                    // Only the part before the first underscore is compared with the localized
                    // refuse string; for example, "abc_def" compares "abc". On a mismatch the
                    // title becomes the failed string and the icon ignores isRefundTime.
                    int firstPosition = shortText.indexOf("_");
                    String target = firstPosition != -1 ? substring(0, firstPosition, shortText) : shortText;
                    if (TextUtils.equals(target, refuseStr)) {
                        iv_status.setImageResource(isRefundTime? R.drawable.feedback_icon_refuse:R.drawable.feedback_icon_refuse_pass);
                        tv_title.setText(refuseStr);
                    } else {
                        iv_status.setImageResource(R.drawable.feedback_icon_refuse_pass);
                        refuseStr = context.getString(R.string.adlib_text_refund_failed);
                        tv_title.setText(refuseStr);
                    }

                    // Detail markup: <b>bold<b/>, <#RRGGBB>colored<#RRGGBB/>, <b#RRGGBB>bold colored<b#RRGGBB/>
                    String text = progress.detailText;
                    final ArrayList<StyledSegment> types = new ArrayList<>();
                    // Converting <br/> to one newline first means every match offset below refers
                    // to the converted text. detailText must be non-null here.
                    text = text.replaceAll("<br/>", "\n");
                    // Reluctant .*? ends each match at the nearest closing tag. No pattern crosses
                    // a newline.
                    Matcher matcherBrowser = Pattern.compile("<b>.*?<b/>").matcher(text);
                    while (matcherBrowser.find()) {
                        String match = matcherBrowser.group();
                        // Records the tag's offset in the text, type 0, the whole tagged match and
                        // the inner text between "<b>" (3 chars) and "<b/>", with no color.
                        StyledSegment e = new StyledSegment(matcherBrowser.start(), 0, match, substring(match.indexOf("<b>") + 3, match.indexOf("<b/>"), match), "");
                        types.add(e);
                    }
                    Matcher matcherColor = Pattern.compile("<#[0-9a-zA-Z]{6}>.*?<#[0-9a-zA-Z]{6}/>").matcher(text);
                    while (matcherColor.find()) {
                        String match = matcherColor.group();
                        // The color is characters 1 to 8: the '#' and six characters. For example,
                        // "<#FF0000>red<#FF0000/>" gives "#FF0000" and "red". The character class
                        // also allows non-hex letters, which parseColor rejects, so the black
                        // fallback below is used.
                        StyledSegment e = new StyledSegment(matcherColor.start(), 1, match, substring(match.indexOf(">") + 1, match.lastIndexOf("<#"), match), substring(1, 8, match));
                        types.add(e);
                    }
                    Matcher matcherBColor = Pattern.compile("<b#[0-9a-zA-Z]{6}>.*?<b#[0-9a-zA-Z]{6}/>").matcher(text);
                    while (matcherBColor.find()) {
                        String match = matcherBColor.group();
                        // Same as the plain color tag, with a leading 'b': the color is characters
                        // 2 to 9 and the inner text ends at the last "<b#". Neither color pattern
                        // matches the other's tags.
                        StyledSegment e = new StyledSegment(matcherBColor.start(), 2, match, substring(match.indexOf(">") + 1, match.lastIndexOf("<b#"), match), substring(2, 9, match));
                        types.add(e);
                    }
                    // The delta shift below is correct only if segments are visited in ascending
                    // start order, which this sort is relied on to provide.
                    Collections.sort(types, new ListOrderComparator(this, 2));
                    // Strip the tags and shift each segment's start by the tag characters removed before it
                    int delta = 0;
                    for (StyledSegment value : types) {
                        // Replaces the first literal occurrence of the full tagged source. Quoting
                        // keeps '#', '$' and '\' from acting as regex syntax. Identical tagged
                        // segments are replaced one per pass, earliest first.
                        text = text.replaceFirst(Pattern.quote(value.source), Matcher.quoteReplacement(value.text));
                        // Each tag pair's length is subtracted from later starts: 3+4=7 for bold,
                        // 9+10=19 for color, 10+11=21 for bold color. For example,
                        // "a<b>x<b/><#FF0000>y<#FF0000/>" becomes "axy"; the bold start stays 1
                        // and the color start goes from 9 to 2.
                        value.start = value.start - delta;
                        if (value.type == 0) {
                            delta = delta + 7;
                        } else if (value.type == 1) {
                            delta = delta + 19;
                        } else if (value.type == 2) {
                            delta = delta + 21;
                        }
                    }
                    // Spans use EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a range
                    // does not take on its style.
                    SpannableString spannableString = new SpannableString(text);
                    for (StyledSegment value : types) {
                        if (value.type == 0) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), value.start, value.start + value.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (value.type == 1) {
                            // Black is used when the color string cannot be parsed.
                            int color = Color.BLACK;
                            try {
                                color = Color.parseColor(value.color);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            spannableString.setSpan(new ForegroundColorSpan(color), value.start, value.start + value.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else if (value.type == 2) {
                            // A bold span and a color span are stacked over the same range.
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), value.start, value.start + value.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int color = Color.BLACK;
                            try {
                                color = Color.parseColor(value.color);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            spannableString.setSpan(new ForegroundColorSpan(color), value.start, value.start + value.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tv_content.setText(spannableString);

                    // The complaint button is set up only on this path, the refused entry with
                    // short text. Its listener receives this holder and data.
                    tv_refund_again.setVisibility(isShowComplain ? View.VISIBLE : View.GONE);
                    tv_refund_again.setOnClickListener(new RefundAgainClickListener(2, this, data));
                }

            }
        }
    }

    /**
     * Arguments are in the order start, end, text. Null or empty text gives "". Negative, inverted
     * or past-the-end bounds return the whole text instead of throwing; for example, substring(0,
     * 10, "abc") returns "abc".
     */
    public static String substring(int start, int end, String text) {
        if (TextUtils.isEmpty(text)) return "";
        if (start < 0 || end > text.length() || start > end) {
            return text;
        } else {
            return text.substring(start, end);
        }
    }

}
