package cn.pritetia.taohua.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pritetia.taohua.R;

/**
 * Shows a non-cancellable agreement dialog. Its body text turns the service agreement and privacy
 * policy titles into blue, underlined, clickable links, and its two buttons report a type code to
 * one listener. The layout is inflated in onCreate, so the setters that touch views work only
 * after show() has created the dialog. The two ClickableSpans must be set before setUserArgString,
 * which reads them when building the text.
 */
public class ShowAgrementDialog extends AlertDialog {
    private TextView userArgTv;
    private TextView titleTV;
    private Button agreeBtn;
    private Button notAgreeBtn;
    private Context context;
    private OnBtnClickListener listener;
    //分类
    public static final int ARGEE_TEXT_CLICK=1;
    public static final int SECRET_TEXT_CLICK=2;
    public static final int ARGEE_BTN_CLICK=3;
    public static final int NOT_ARGEE_BTN_CLICK=4;
    private ClickableSpan userArgeeClick;
    private ClickableSpan secretClick;
    /**
     * These offsets are static, so every instance shares them and each setUserArgString call
     * overwrites them.
     */
    private static int START_AG;
    private static int END_AG;
    private static int START_SECRET;
    private static int END_SECRET;
    public ShowAgrementDialog( Context context) {
        super(context);
        this.context=context;
    }

    //按钮点击处理事件
    public interface OnBtnClickListener{
        void onClick(int type);
    }
    public void setOnBtnClickListener(OnBtnClickListener listener){
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this point, which is why initView runs here.
        setContentView(R.layout.yinsi_alert);
        initView();
    }

    private void initView() {
        userArgTv = findViewById(R.id.userArgTv);
        titleTV = findViewById(R.id.titleTV);
        agreeBtn = findViewById(R.id.agreeBtn);
        notAgreeBtn = findViewById(R.id.notAgreeBtn);
        // The listener must be set before a button is tapped; clicks pass ARGEE_BTN_CLICK or
        // NOT_ARGEE_BTN_CLICK.
        agreeBtn.setOnClickListener(v->{listener.onClick(ShowAgrementDialog.ARGEE_BTN_CLICK);});
        notAgreeBtn.setOnClickListener(v->{listener.onClick(ShowAgrementDialog.NOT_ARGEE_BTN_CLICK);});
    }

    public void setTitle(String title){
        this.titleTV.setText(title);
    }

    public void setUserArgString(String string){
        START_AG=string.indexOf("《服务协议》");
        // Each bracketed title is 6 characters including the brackets, and span ends are
        // exclusive. For "同意《服务协议》", START_AG is 2 and END_AG is 8, and the underline from 3 to 7
        // covers only 服务协议. The string must contain both titles.
        END_AG=START_AG+6;

        START_SECRET=string.indexOf("《隐私政策》");
        END_SECRET=START_SECRET+6;
        Log.d("测试起",START_AG+"");
        Log.d("测试后",END_AG+"");

        SpannableString spannableString=new SpannableString(string);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        ForegroundColorSpan foregroundColorSpan2=new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        UnderlineSpan underlineSpan=new UnderlineSpan();
        UnderlineSpan underlineSpan2=new UnderlineSpan();
        spannableString.setSpan(foregroundColorSpan,START_AG,END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan,START_AG+1,END_AG-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Uses the span stored by setArgeeTextClick, so that call has to come first;
        // setSecretTextClick likewise for the policy link below.
        spannableString.setSpan(userArgeeClick,START_AG,END_AG,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(foregroundColorSpan2,START_SECRET,END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan2,START_SECRET+1,END_SECRET-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(secretClick,START_SECRET,END_SECRET,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the shading of a tapped link.
        userArgTv.setMovementMethod(LinkMovementMethod.getInstance());
        userArgTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        this.userArgTv.setText(spannableString);

        this.setCanceledOnTouchOutside(false);//触摸外面不消失
        this.setCancelable(false);//点击返回键不消失
    }

    public void setAgreeBtnText(String txt){
        this.agreeBtn.setText(txt);
    }

    public void setNotAgreeBtnText(String txt){
        this.notAgreeBtn.setText(txt);
    }

    /**
     * 用户协议点击事件
     * @param clickableSpan
     */
    public void setArgeeTextClick(ClickableSpan clickableSpan){
        this.userArgeeClick=clickableSpan;
    }

    /**
     * 隐私政策点击事件
     * @param clickableSpan
     */
    public void setSecretTextClick(ClickableSpan clickableSpan){
        this.secretClick=clickableSpan;
    }
}
