/*
 * Drives one Wi-Fi light from a single screen: a colour-temperature dial with its own brightness
 * slider, an RGB colour wheel with a second brightness slider, an on/off switch, four preset
 * modes, a saved palette of colours and a choice of background picture for the wheel. Each command
 * goes over UDP through UdpUtilsControl when Config.isLocalMode is set, and through RequestClient
 * otherwise; the success callbacks then update the views and the cached WifiLightInfo data. The
 * light's colour int carries its mode in the top byte: 0 means a Kelvin value and 1 means a packed
 * RGB value, and inits reads that byte to pick the panel to show. The palette lives in the shared
 * Config.colorlist, is stored as JSON in Config.sharedPreferences, and is drawn as a row of
 * buttons whose ids are 2000 plus their index. Background pictures come either from the TakePhoto
 * library, whose lifecycle calls this fragment forwards, or as a 1099 message on the handler that
 * inits publishes in Config.colorHandler.
 */
package com.belrifen.home.fragment.colorlight;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.belrifen.home.R;
import com.belrifen.home.activity.colorLight.BelrifenPhotoActivity;
import com.belrifen.home.activity.colorLight.SmartLightActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.CheckableImageView;
import com.belrifen.home.view.ColorTemperatureView;
import com.belrifen.home.view.ColorView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as listener for the dial, the wheel, every click, TakePhoto results and
 * TakePhoto permission checks, so each of those views and objects is registered with this.
 */
public class ColorTempFragment extends BaseFragment implements ColorTemperatureView.OnColorTemperatureChangeListener
        , ColorView.LightColorCallBack, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * White-light button: on SMART_BULB it opens the temperature panel, on SMART_BULB_RGB it sends
     * a 2700 K, brightness 200 command, and on SMART_STRIP initView hides it.
     */
    @BindView(R.id.caise_change)
    ImageView caise_change;
    private TakePhoto takePhoto;
    /**
     * Set only when invoke gets WAIT from TakePhoto, so that onRequestPermissionsResult can resume
     * that pending call once the user answers.
     */
    private InvokeParam invokeParam;
    Unbinder unbinder;
    public static final String TAG = "ColorTempFragment";

    /**
     * 色温 显示值
     */
    int[] colorTempDisplayValue = new int[]{
            2700,
            3000,
            3300,
            3600,
            4000,
            4500,
            5000,
            5500,
            6000,
            6500
    };
    /**
     * Shows the current temperature as a number followed by K, for example 4000K.
     */
    @BindView(R.id.color_temp)
    TextView mColorTempValue;
    @BindView(R.id.switch_open_close_iv)
    CheckableImageView mSwitchOpenCloseIv;
    @BindView(R.id.color_temperature_rl)
    RelativeLayout mColorTemperatureRl;
    /**
     * Brightness slider of the temperature panel; its progress is sent to the light without
     * scaling.
     */
    @BindView(R.id.color_temperature_seekbar)
    SeekBar mColorTemperatureSeekbar;
    /**
     * Dial whose position is an index from 0 to 9 into colorTempDisplayValue.
     */
    @BindView(R.id.color_temperatare_view)
    ColorTemperatureView mColorTemperatareView;
    /**
     * Panel holding the colour wheel; it and mColorTemperatureScr are shown one at a time, never
     * both.
     */
    @BindView(R.id.clrdis_ScrollView)
    ScrollView mClrdisScrollView;
    @BindView(R.id.textoff)
    ImageView mTextoff;
    @BindView(R.id.imagebright)
    ImageView mImagebright;
    /**
     * Brightness slider of the colour panel; it shows half the device brightness, so progress 100
     * stands for 200.
     */
    @BindView(R.id.seekbright)
    SeekBar mSeekbright;
    @BindView(R.id.textoff2)
    ImageView mTextoff2;
    @BindView(R.id.imagebright2)
    ImageView mImagebright2;
    @BindView(R.id.color_view1)
    ColorView mColorView1;
    @BindView(R.id.mode_cloose_btn)
    Button mModeClooseBtn;
    @BindView(R.id.light_mode_cloose_btn)
    Button mLightModeClooseBtn;
    @BindView(R.id.color_temperature_scr)
    ScrollView mColorTemperatureScr;
    @BindView(R.id.color_icon2_iv)
    ImageView mColorIcon2Iv;
    @BindView(R.id.light_color_right1_iv)
    ImageView mLightColorRight1Iv;
    /**
     * Row that displayColorLayout clears and refills with palette buttons.
     */
    @BindView(R.id.btnlayout)
    LinearLayout mBtnlayout;
    /**
     * Wrapper of the palette row, visible only while colorChoose is true.
     */
    @BindView(R.id.scrolllayout)
    HorizontalScrollView mScrolllayout;
    /**
     * Its layout size sets the wheel size, and initListener stores it in Config.clrlay for later
     * background changes.
     */
    @BindView(R.id.color_view_rl)
    RelativeLayout mColorViewRl;
    @BindView(R.id.progress_rl)
    RelativeLayout mProgressRl;
    /**
     * Device record taken from SmartLightActivity; only its IP is read here, as the target of UDP
     * sends.
     */
    private DeviceInfo mInfo;
    /**
     * Cached light state (switch, colour, brightness, effect) that is passed with every command
     * and updated in the success callbacks.
     */
    private WifiLightInfo mLightInfo;
    private int type;
    private boolean mIscolorLight;
    /**
     * Preset dialog built by popUpDialog; onClick dismisses it when a preset is chosen.
     */
    private Dialog mDialog;
    private TextView mReadModeTv;
    private TextView mRelaxModeTv;
    private TextView mSheepModeTv;
    private TextView mWorkModeTv;
    /**
     * Square layout params shared by every palette button, with a side equal to the row height and
     * a 20 px left margin.
     */
    RelativeLayout.LayoutParams btParams;
    private Boolean isseekBar = false;
    private int movetime = 0;
    private int bright = 0;
    /**
     * Toggled by light_mode_cloose_btn; displayColorLayout reads it so the row keeps its
     * visibility when rebuilt.
     */
    private boolean colorChoose = false;
    /**
     * Size of colorbtn; the add button is drawn only while fewer than MAX_COLORSIZE - 1 colours
     * are saved, so that button can grow the list to 29 at most.
     */
    private int MAX_COLORSIZE = 30;// 最大支持30个背景ICON
    /**
     * View id base: palette button i gets id 2000 + i, and both button listeners subtract it to
     * get back the list index.
     */
    private int MOREN_2000 = 2000;
    /**
     * Buttons of the palette row, indexed the same way as Config.colorlist, with the add button at
     * index size.
     */
    ImageView[] colorbtn = new ImageView[MAX_COLORSIZE];

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_colortemp, container, false);
    }

    /**
     * TakePhoto is created and given the saved state before the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets TakePhoto store its own state in the same bundle as the fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Camera and crop results reach TakePhoto here, and it reports back through takeSuccess,
     * takeFail or takeCancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the grant result into a TakePhoto permission type and lets PermissionManager resume
     * the call that invoke saved in invokeParam.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Creates TakePhoto lazily and binds it through TakePhotoInvocationHandler, with this fragment
     * as context, as result listener and as the InvokeListener whose invoke checks permissions.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * Reads the light from the wifiLightInfo argument and the device from the hosting
     * SmartLightActivity, attaches the listeners, then shows the panel that matches the colour
     * mode.
     */
    @Override
    protected void inits() {
        Tip.showLoadDialog(mContext);
        // Publishes the handler so that other screens can post a 1099 message with a new
        // background path.
        Config.colorHandler = mHandler;
        mLightInfo = (WifiLightInfo) getArguments().getSerializable("wifiLightInfo");
        mInfo = ((SmartLightActivity) getActivity()).getDeviceInfo();
        String sn = mLightInfo.getSn();
        if (sn != "") {
            Tip.closeLoadDialog();
        }
        type = DeviceUtil.Companion.getDeviceType(sn);
        // The device type decides which panels and buttons apply, and it is read from the serial.
        mIscolorLight = (type == DeviceType.SMART_BULB);
        initView();
        initListener();
        // The top byte of the colour picks the mode: 4000 >> 24 is 0, a temperature in Kelvin,
        // while 0x01FF8800 >> 24 is 1, a packed RGB colour.
        if (0 == mLightInfo.getData().getColor() >> 24)// 色温模式
        {
            // Only SMART_BULB opens on the temperature panel; other types in temperature mode show
            // the wheel, grey when off and rule_corner_color when on.
            if (type == DeviceType.SMART_BULB) {
                mClrdisScrollView.setVisibility(View.GONE);
                mColorTemperatureScr.setVisibility(View.VISIBLE);
                // The icon and the local flag both start from the cached switch, so the first tap
                // in checkswitch toggles from that state.
                mSwitchOpenCloseIv.setChecked(mLightInfo.getData().getSwitchx() == 1);
                ischeckColorTemp = mLightInfo.getData().getSwitchx() == 1;
                mColorTempValue.setText(mLightInfo.getData().getColor() + "K");
                // setProgress called from code reports fromUser as false, so the slider listeners
                // attached just before send nothing here.
                mColorTemperatureSeekbar.setProgress(mLightInfo.getData().getBr());
                // The dial moves only when the colour equals one of the ten listed values exactly;
                // for any other value it stays where it is.
                for (int i = 0; i < colorTempDisplayValue.length; i++) {
                    if (mLightInfo.getData().getColor() == colorTempDisplayValue[i]) {
                        mColorTemperatareView.setDegrees(i);
                    }
                }
                displayColorLayout();
                initRGB();
                // Returns early because displayColorLayout and initRGB have already run for this
                // branch.
                return;
            } else {
                mClrdisScrollView.setVisibility(View.VISIBLE);
                mColorTemperatureScr.setVisibility(View.GONE);
                if (0 == mLightInfo.getData().getSwitchx()) {
                    mColorView1.setColor(Color.GRAY);
                } else if (1 == mLightInfo.getData().getSwitchx())// color_background
                {
                    mColorView1.setColor(getResources().getColor(R.color.rule_corner_color));
                }
                // A brightness of 0xFF is not put on the slider; any other value is halved, so 200
                // becomes progress 100.
                if (mLightInfo.getData().getBr() != 0xFF) {
                    mSeekbright.setProgress(mLightInfo.getData().getBr() / 2);
                }
            }

        } else if (1 == mLightInfo.getData().getColor() >> 24)// RGB模式
        {
            mClrdisScrollView.setVisibility(View.VISIBLE);
            mColorTemperatureScr.setVisibility(View.GONE);
            if (0 == mLightInfo.getData().getSwitchx()) {
                mColorView1.setColor(Color.GRAY);
            } else if (1 == mLightInfo.getData().getSwitchx()) {
                // Forces full alpha so the wheel draws the RGB part, so 0x01336699 becomes
                // 0xFF336699.
                int color = Color.argb(0xff, Color.red(mLightInfo.getData().getColor())
                        , Color.green(mLightInfo.getData().getColor())
                        , Color.blue(mLightInfo.getData().getColor()));
                mColorView1.setColor(color);
            }
            if (mLightInfo.getData().getBr() != 0xFF) {
                mSeekbright.setProgress(mLightInfo.getData().getBr() / 2);
            }
        }
        // Reached for RGB mode, for temperature mode on types other than SMART_BULB, and for any
        // other top byte, in which case the views stay as initView left them.
        displayColorLayout();
        initRGB();
    }

    /**
     * Splits the colour into the top mode byte and its three low bytes, so 0x01336699 gives tou 1,
     * R 0x33, G 0x66 and B 0x99.
     */
    private void initRGB() {// 根据mlightInfo的color值改变mlightInfo中的R,G,B值
        int color = mLightInfo.getData().getColor();
        mLightInfo.getData().setTou(color >> 24);
        mLightInfo.getData().setR(Color.red((color)));
        mLightInfo.getData().setG(Color.green((color)));
        mLightInfo.getData().setB(Color.blue((color)));
    }
/**
 * Sets up the temperature panel like inits, but it matches the dial to the nearest listed
 * temperature using midpoints between neighbours, and it leaves a 0xFF brightness off the slider.
 */
private void initEvent(){
    mColorTempValue.setText(mLightInfo.getData().getColor()+"K");
    if(mLightInfo.getData().getBr()!=0xFF)
    {
        mColorTemperatureSeekbar.setProgress(mLightInfo.getData().getBr());
    }
    for(int i=0;i<colorTempDisplayValue.length;i++)
    {
        if(i==(9))
        {
            // The last index has no upper neighbour, so its range starts at the midpoint (6000 +
            // 6500) / 2 = 6250 and ends below 6500.
            if( (mLightInfo.getData().getColor()>=(colorTempDisplayValue[i]+colorTempDisplayValue[i-1])/2)&&mLightInfo.getData().getColor()<colorTempDisplayValue[i])
            {

                mColorTemperatareView.setDegrees(i);
            }
        }else{
            // For an index i below 9 the range runs from (3*v[i] - v[i+1]) / 2 up to (v[i] +
            // v[i+1]) / 2; for 3600 and 4000 that is 3400 to 3800, so a colour of 3700 selects
            // index 3.
            if( (mLightInfo.getData().getColor()>=(3*colorTempDisplayValue[i]-colorTempDisplayValue[i+1])/2)&&mLightInfo.getData().getColor()<(colorTempDisplayValue[i] + colorTempDisplayValue[i+1]) / 2)
            {
                mColorTemperatareView.setDegrees(i);
            }
        }
    }
}
    /**
     * Must run after the views are bound; it also stores Config.clrlay, which changeBackground
     * reads later.
     */
    private void initListener() {
        Config.clrlay = mColorViewRl.getLayoutParams();
        mColorView1.SetScal(Config.clrlay.width,Config.clrlay.height,Config.picpath);// 根据Config.picpath判断背景是否为默认背景，然后再根据Config.clrlay来设定小球的宽高
        // The wheel reports picked colours to setColor and switch taps to setSwitch.
        mColorView1.setCallBackListener(this);
        // The dial reports each new position to setType.
        mColorTemperatareView.setColorTemperatureChangeListener(this);
        mColorTemperatureSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Temperature-panel brightness goes out as the raw progress, and 1 tells
                    // tochangeBr to tick the switch on success.
                    tochangeBr(progress,1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekbright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    // Colour-panel progress is doubled back to the device scale, so 100 becomes
                    // 200, and 2 tells tochangeBr to redraw the wheel on success.
                    tochangeBr(progress*2,2);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each of these views reports to onClick, which dispatches on the view id.
        mSwitchOpenCloseIv.setOnClickListener(this);
        mLightColorRight1Iv.setOnClickListener(this);
        mLightModeClooseBtn.setOnClickListener(this);
        mModeClooseBtn.setOnClickListener(this);
        caise_change.setOnClickListener(this);
        mColorIcon2Iv.setOnClickListener(this);
    }

    /**
     * Starts on the colour panel; inits may swap the panels afterwards.
     */
    private void initView() {
        mClrdisScrollView.setVisibility(View.VISIBLE);
        mColorTemperatureScr.setVisibility(View.GONE);
        // Strips get no white-light button; RGB bulbs show it with the lighting3 image.
        if (type == DeviceType.SMART_STRIP) {
            caise_change.setVisibility(View.GONE);
        } else if (type == DeviceType.SMART_BULB_RGB) {
            caise_change.setBackgroundResource(R.drawable.lighting3);
        }

    }

    /**
     * Rebuilds the palette row from Config.colorlist: one swatch per saved colour, followed by an
     * add button while there is room.
     */
    private void displayColorLayout() {
        // Old buttons are removed first, so after a delete the remaining buttons get fresh ids
        // that match their new indexes.
        mBtnlayout.removeAllViews();
        mScrolllayout.setVisibility(colorChoose == true ? View.VISIBLE : View.GONE);
        // Buttons are square and as tall as the row.
        int intbuttonheight = mBtnlayout.getLayoutParams().height;
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.colorbg);
        Matrix matrix = new Matrix();
        int buttonWidth = intbuttonheight;
        int buttonHeight = intbuttonheight;
        // 计算压缩的比率
        float scaleWidth = buttonWidth / bm.getWidth();
        float scaleHeight = buttonHeight / bm.getHeight();
        // 设置scale的宽度和高度
        matrix.setScale(scaleWidth, scaleHeight);
        btParams = new RelativeLayout.LayoutParams(
                intbuttonheight, intbuttonheight);
        btParams.leftMargin = 20;
        // An empty palette is seeded with red (brightness 200), green and blue and saved at once;
        // these take indexes 0 to 2, which the long-press handler does not offer for deletion.
        if (Config.colorlist.size() == 0) {
            Config.colorlist colorlist1 = new Config.colorlist();
            colorlist1.color = (int) 0xffff0000;
            colorlist1.br = 200;
            Config.colorlist.add(colorlist1);

            Config.colorlist colorlist2 = new Config.colorlist();
            colorlist2.color = (int) 0xff00ff00;
            Config.colorlist.add(colorlist2);

            Config.colorlist colorlist3 = new Config.colorlist();
            colorlist3.color = (int) 0xff0000ff;
            Config.colorlist.add(colorlist3);

            savecolor();
        }

        for (int i = 0; i < Config.colorlist.size(); i++) {
            // Each swatch shows its saved colour as its background, under the colorbg image.
            newbtn(i,Config.colorlist.get(i).color, R.drawable.colorbg);
        }

        if (Config.colorlist.size() < MAX_COLORSIZE - 1) {
            // With 3 colours the add button gets index 3 and id 2003; it is left out once 29
            // colours are saved.
            newbtn(Config.colorlist.size(),Color.rgb(240, 244, 249), R.drawable.addcolor);
        }
    }

    /**
     * Creates the button for index i, stores it in colorbtn, gives it id 2000 + i and the colour
     * as background, and adds it to the row with btParams; i must stay below MAX_COLORSIZE or the
     * array store throws.
     */
    private void newbtn(int i,int color, int bg) {
        colorbtn[i] = new ImageView(mContext);
        colorbtn[i].setId(MOREN_2000 + i);
        colorbtn[i].setClickable(true);
        colorbtn[i].setBackgroundColor(color);
        colorbtn[i].setImageResource(bg);
        mBtnlayout.addView(colorbtn[i], btParams);
        // New listener objects are made per button, but they share the fragment's state and tell
        // buttons apart only by id.
        colorbtn[i].setOnClickListener(new colorBtnListener());
        colorbtn[i].setOnLongClickListener(new colorBtnLongListener());
    }

    /**
     * Sends palette entry which with its saved brightness; the wheel and the cached colour change
     * only after success, while the caller sets the colour slider straight away.
     */
    private void SetColor(int which) {
        final int color = Config.colorlist.get(which).color;
        // Converts the ARGB swatch to the device form, whose top byte is 1.
        int ncolor = togetsendnetColor(color);
        final int netcolor = ncolor;
        int color_br = Config.colorlist.get(which).br;
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLightColorAndBright(mLightInfo, netcolor, color_br, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject successJson) {
                    // The UDP reply is handled through post so that the views change on the UI
                    // thread.
                    mColorView1.post(() -> {
                        mColorView1.setColor(color);
                        mLightInfo.getData().setColor(netcolor);
                    });
                }

                @Override
                public void onError() {

                }
            });

        } else {
            RequestClient.changecolorAndbr(mContext, netcolor, color_br, mLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject obj) throws JSONException {
                    // Only a reply that JSONParseUtils accepts as success updates the wheel and
                    // the cached colour.
                    if (JSONParseUtils.isSuccessRequest(mContext, true, obj)) {
                        mColorView1.setColor(color);
                        mLightInfo.getData().setColor(netcolor);
                    }
                }
            });
        }
    }

    /**
     * Offers a delete action for the palette entry at index tag; choosing it removes that
     * position, saves the list and rebuilds the row, so the ids of later buttons shift down by
     * one.
     */
    private void ShowMenu(final int tag) {
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.delete), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Config.colorlist.remove(tag);
                                savecolor();
                                displayColorLayout();
                            }
                        }).show();
    }

    /**
     * Writes the palette as a JSON array under the colorlist key; each item gets a leading comma
     * that substring(1) drops, so one red entry at 200 gives [{"color":-65536,"br":200}] and an
     * empty list gives [].
     */
    private void savecolor() {
        StringBuffer colorItem = new StringBuffer();
        for (int i = 0; i < Config.colorlist.size(); i++) {
            colorItem.append(String.format(",{\"color\":%d,\"br\":%d}",
                    Config.colorlist.get(i).color,
                    Config.colorlist.get(i).br));
        }
        String jsonString = Config.colorlist.size() > 0 ? "["
                + colorItem.substring(1) : "[";
        jsonString += "]";

        // Nothing is saved while Config.sharedPreferences is null; commit writes synchronously on
        // the calling thread.
        if (Config.sharedPreferences != null) {
            SharedPreferences.Editor edit = Config.sharedPreferences.edit();
            edit.putString("colorlist", jsonString);
            edit.commit();
        }
    }

    /**
     * Sends one brightness value; zero is raised to 2 before sending, so a slider at its left end
     * sends 2 rather than 0.
     */
    private void tochangeBr(int bright,int whichX) {
        if(bright==0)bright=2;
        final int finalBright = bright;
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLightBright(mLightInfo, finalBright, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject successJson) {
                    mColorView1.post(() -> {
                        Log.d(TAG, "br change success");
                        // whichX 1 comes from the temperature slider and ticks the switch; 2 comes
                        // from the colour slider and redraws the wheel from the cached colour at
                        // full alpha.
                        if(whichX==1){
                            mSwitchOpenCloseIv.setChecked(true);
                        }else if(whichX==2){
                            int color = Color.argb(0xff,Color.red(mLightInfo.getData().getColor())
                                    ,Color.green(mLightInfo.getData().getColor())
                                    ,Color.blue(mLightInfo.getData().getColor()));
                            mColorView1.setColor(color);
                        }
                        // The cached brightness changes only after the light confirms it.
                        mLightInfo.getData().setBr(finalBright);

                    });
                }

                @Override
                public void onError() {

                }
            });

        } else {

            // The cloud path runs the same success steps as the UDP path, but without post.
            RequestClient.wifiLightBrChange(mContext, mLightInfo, finalBright, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject obj) throws JSONException {
                    if (JSONParseUtils.isSuccessRequest(mContext, true, obj)) {
                        Log.d(TAG, "br change success");
                        if(whichX==1){
                            mSwitchOpenCloseIv.setChecked(true);
                        }else if(whichX==2){
                            int color = Color.argb(0xff,Color.red(mLightInfo.getData().getColor())
                                    ,Color.green(mLightInfo.getData().getColor())
                                    ,Color.blue(mLightInfo.getData().getColor()));
                            mColorView1.setColor(color);
                        }
                        mLightInfo.getData().setBr(finalBright);
                    }
                }
            });
        }
    }
    /*****************
     * ColorTemperatureSeekbarChange
     ********************************************************/
    /***
     * 色温条上的光标改变相应色温值
     */
    @Override
    public void setType(int posType, final int colorTemperature) {
        // posType indexes colorTempDisplayValue for the label, while the value sent is the
        // colorTemperature that the dial reports.
        mColorTempValue.setText(colorTempDisplayValue[posType] + "K");
        //过滤重复点击操作
        if (!StaticUtils.isFastDoubleClick()) {
            mSwitchOpenCloseIv.setChecked(true);
            ischeckColorTemp = true;
        }
        tochangetempcolor(colorTemperature);
    }

    /**
     * Delays the send by 500 ms on a Handler of the calling thread; earlier pending sends are not
     * cancelled, so each dial change leads to its own request.
     */
    private void tochangetempcolor(int colorTemperature) {
        final int value = colorTemperature;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changetempNet(value);
            }
        },500);
    }
    /**
     * Sends a Kelvin value, whose top byte is 0, and caches it as the light's colour on success,
     * so later code sees temperature mode.
     */
    private void changetempNet(int colorTemperature){
        final int value = colorTemperature;
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLightColor(mLightInfo, value, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject successJson) {
                    mColorView1.post(() -> {
                        mLightInfo.getData().setColor(value);
                        Log.d(TAG, "temperature value change success");
                    });
                }

                @Override
                public void onError() {

                }
            });

        } else {
            RequestClient.wifiLightTemperatureChange(mContext, value, mLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject obj) throws JSONException {
                    if (JSONParseUtils.isSuccessRequest(mContext, true, obj)) {
                        mLightInfo.getData().setColor(value);
                        Log.d(TAG, "temperature value change success");
                    }
                }
            });
        }
    }
    /**
     * 监听自定义标盘拨计的变化
     */
    @Override
    public void setColor(int mColor) {
        // Called by the wheel: the picked colour is cached in device form and the switch is marked
        // on before sending, so one request carries both.
        int netcolor = togetsendnetColor(mColor);
        mLightInfo.getData().setColor(netcolor);
        mLightInfo.getData().setSwitchx(1);
        setWifilightColorSwitch(false);
    }

    @Override
    public void setSwitch(int switchState) {
        // Any running effect is cleared along with the new switch state.
        mLightInfo.getData().setSwitchx(switchState);
        mLightInfo.getData().setEffect(0);
        // An RGB bulb left in temperature mode is switched with the 2700 K, 200 preset; other
        // lights resend their cached colour.
        if (type == DeviceType.SMART_BULB_RGB) {
            if ((mLightInfo.getData().getColor()>>24)==0)
            {
                setWifilightColorSwitch(true);
            }else{
                setWifilightColorSwitch(false);
            }
        } else {
            setWifilightColorSwitch(false);
        }
    }

    /**
     * Sends the cached switch state and colour together; with clickRGBlightButton set, the colour
     * and brightness are first reset to 2700 and 200.
     */
    private void setWifilightColorSwitch(boolean clickRGBlightButton) {
        final boolean mclickRGBlightButton = clickRGBlightButton;
        if (mclickRGBlightButton) {
            mLightInfo.getData().setColor(2700);
            mLightInfo.getData().setBr(200);
        }
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLight(mLightInfo, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject successJson) {
                    mColorView1.post(() -> {
                        // The wheel is redrawn only when the light is on and mColorView1 is
                        // non-null.
                        if (mLightInfo.getData().getSwitchx() == 1 && mColorView1 != null) {
                            if (mclickRGBlightButton) {
                                mColorView1.setColor(getResources().getColor(R.color.rule_corner_color));
                                // Progress 100 matches the brightness 200 just sent, since the
                                // slider shows half the device scale.
                                mSeekbright.setProgress(100);
                            } else {
                                int color = mLightInfo.getData().getColor();
                                int usecolor = togetLocaluseColor(color);
                                mColorView1.setColor(usecolor);
                            }
                        }
                    });
                }

                @Override
                public void onError() {

                }
            });

        } else {

            RequestClient.setlightColorAndSwitch(mContext, mLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject obj) throws JSONException {
                    if (JSONParseUtils.isSuccessRequest(mContext, true, obj)) {
                        if (mLightInfo.getData().getSwitchx() == 1 && mColorView1 != null) {
                            if (mclickRGBlightButton) {
                                mColorView1.setColor(getResources().getColor(R.color.rule_corner_color));
                                mSeekbright.setProgress(100);
                            } else {
                                int color = mLightInfo.getData().getColor();
                                int usecolor = togetLocaluseColor(color);
                                mColorView1.setColor(usecolor);
                            }
                        }
                    }
                }
            });
        }

    }

    /***
     * 将颜色换成发送给设备的颜色值
     *
     * @param localColor
     * @return
     */
    private int togetsendnetColor(int localColor) {
        // For 0xFF336699 this gives 0x01000000 + 0x330000 + 0x6600 + 0x99 = 0x01336699, so the
        // alpha byte is dropped and replaced by the RGB mode byte.
        int mcolor = 0x00000000 | (0x01 << 24);
        mcolor = mcolor + (Color.red(localColor) << 16);
        mcolor = mcolor + (Color.green(localColor) << 8);
        mcolor = mcolor + Color.blue(localColor);
        return mcolor;
    }

    /***
     * 将发送给设备的颜色值换成本地使用的颜色值
     *
     * @param netcolor
     * @return
     */
    private int togetLocaluseColor(int netcolor) {
        // Reverses togetsendnetColor by putting full alpha in place of the mode byte, so
        // 0x01336699 becomes 0xFF336699.
        int color = Color.argb(0xff, Color.red(netcolor)
                , Color.green(netcolor)
                , Color.blue(netcolor));
        return color;
    }


    /****************
     * OnClick
     ********************************************************/
    private boolean ischeckColorTemp = false;
    private int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * Request code passed when read access to storage is asked for before opening the album.
     */
    private int REQUEST_SHOWEXTERNAL = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_open_close_iv:
                checkswitch();
                break;
            case R.id.caise_change:
                // On a SMART_BULB this only swaps panels and shows the icon that leads back;
                // nothing is sent.
                if (type == DeviceType.SMART_BULB) {
                    mClrdisScrollView.setVisibility(View.GONE);
                    mColorTemperatureScr.setVisibility(View.VISIBLE);
                    mColorIcon2Iv.setVisibility(View.VISIBLE);

                    // Syncs the local switch flag with the cached switch so the next switch tap
                    // toggles from that state.
                    if (mLightInfo.getData().getSwitchx() == 1)
                        ischeckColorTemp = true;
                    else if (mLightInfo.getData().getSwitchx() == 0)
                        ischeckColorTemp = false;
                } else if (type == DeviceType.SMART_BULB_RGB) {
                    // On an RGB bulb the switch is marked on before the 2700 K, 200 command goes
                    // out.
                    mLightInfo.getData().setSwitchx(1);
                    setWifilightColorSwitch(true);
                }
                break;
            // Goes back to the colour panel; when the light is on, the wheel shows white for
            // temperature mode or the cached RGB colour for RGB mode.
            case R.id.color_icon2_iv:// 调亮度

                mClrdisScrollView.setVisibility(View.VISIBLE);
                mColorTemperatureScr.setVisibility(View.GONE);
                // The slider shows 0 for a brightness of 0xFF and half the brightness otherwise.
                if (mLightInfo.getData().getBr() == 0xFF)
                    mSeekbright.setProgress(0);
                else
                    mSeekbright.setProgress(mLightInfo.getData().getBr() / 2);

                if (mLightInfo.getData().getSwitchx() == 1) {
                    if (mLightInfo.getData().getColor() >> 24 == 0) {
                        mColorView1.setColor(Color.WHITE);
                    } else if (mLightInfo.getData().getColor() >> 24 == 1) {
                        int netcolor = mLightInfo.getData().getColor();
                        int color = Color.argb(0xff, Color.red(netcolor)
                                , Color.green(netcolor)
                                , Color.blue(netcolor));
                        mColorView1.setColor(color);
                    }
                }
                break;

            case R.id.mode_cloose_btn:
                popUpDialog();
                break;
            case R.id.light_mode_cloose_btn:
                // Toggles the palette row; displayColorLayout reapplies the same flag whenever it
                // rebuilds.
                colorChoose = !colorChoose;
                mScrolllayout.setVisibility(colorChoose == true ? View.VISIBLE : View.GONE);
                break;
            case R.id.light_color_right1_iv:
                onPic();
                break;
            // Presets are relax 3300 K, work 5000 K, sleep 2700 K and read 6500 K, each at
            // brightness 200; the dialog closes, and the loading tip stays up until changeMode
            // closes it on success.
            case R.id.relaxmode_tv:
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(3300, 200);
                break;
            case R.id.workmode_tv:
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(5000, 200);
                break;
            case R.id.sleepmode_tv:
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(2700, 200);
                break;
            case R.id.readmode_tv:
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(6500, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Flips ischeckColorTemp before sending and sends effect 0 with the new state; the icon and
     * the cached switch follow only once the reply is a success.
     */
    private void checkswitch() {
        if (!ischeckColorTemp) {
            ischeckColorTemp = true;
        } else {
            ischeckColorTemp = false;
        }
        final int change = ischeckColorTemp ? 1 : 0;
        mLightInfo.getData().setEffect(0);//排除关闭灯光动态显示
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLightSwitch(mLightInfo, change, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject successJson) {
                    mSwitchOpenCloseIv.post(()->{
                        if(change==1) {
                            mSwitchOpenCloseIv.setChecked(true);
                            mLightInfo.getData().setSwitchx(1);
                        }else if(change==0) {
                            mSwitchOpenCloseIv.setChecked(false);
                            mLightInfo.getData().setSwitchx(0);
                        }
                    });
                }

                @Override
                public void onError() {

                }
            });

        } else {

            RequestClient.wifiLightControlSwitch(mContext, mLightInfo, change, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject obj) throws JSONException {
                    if (JSONParseUtils.isSuccessRequest(mContext, true, obj)) {
                        if (change == 1) {
                            mSwitchOpenCloseIv.setChecked(true);
                            mLightInfo.getData().setSwitchx(1);
                        } else if (change == 0) {
                            mSwitchOpenCloseIv.setChecked(false);
                            mLightInfo.getData().setSwitchx(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers four background sources: the camera with a 1:1 crop, the system album, the app's own
     * library screen and the default background.
     */
    private void onPic() {
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.camera), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Camera output goes to a file in external storage named by a
                                // random number below 1000000 followed by a.jpg; an existing file
                                // of that name is replaced.
                                File file = new File(Environment.getExternalStorageDirectory(), (int) (Math.random() * 1000000) + "a.jpg");

                                if (file.exists()) {
                                    file.delete();
                                }
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // A 1:1 crop is asked of the system cropper, since setWithOwnCrop
                                // is false.
                                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
                                // Compressed images are capped at the wheel's width in pixels and
                                // the raw file is kept; the result arrives through takeSuccess.
                                CompressConfig config = new CompressConfig.Builder().setMaxPixel(mColorView1.getLayoutParams().width).enableReserveRaw(true).create();
                                getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
                                getTakePhoto().onEnableCompress(config, false);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.photo_album_choose), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Album picking needs read access to storage; without it the
                                // permission is requested with code 2 and nothing opens on this
                                // tap.
                                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mContext,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            REQUEST_SHOWEXTERNAL);
                                } else {
                                    Intent innerintent = new Intent(Intent.ACTION_PICK, null);
                                    innerintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // Started from the activity with request code 1, so the result
                                    // goes to the activity's onActivityResult and not to this
                                    // fragment's.
                                    getActivity().startActivityForResult(innerintent, 1);
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.app_library), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent();
                                // The library screen is told it was opened from colortemp.
                                intent.putExtra("fromwho", "colortemp");
                                intent.setClass(mContext, BelrifenPhotoActivity.class);
                                startActivity(intent);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.default1), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The wheel keeps its current layout size when reset to the
                                // default picture.
                                ViewGroup.LayoutParams layoutparams = mColorViewRl.getLayoutParams();
                                mColorView1.SetScal(layoutparams.width,layoutparams.height,"null");// 背景改为默认背景1
                                mColorView1.invalidate();
                            }
                        }).show();
    }

    /**
     * Sends a preset temperature and brightness together; on success the dial, slider and label
     * match the preset and the loading tip closes.
     */
    private void changeMode(final int temp, final int br) {
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLightColorAndBright(mLightInfo, temp, br, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject successJson) {
                    mColorTemperatureSeekbar.post(() -> {
                        // The dial index is found by exact match, and each of the four presets is
                        // one of the listed values.
                        for (int j = 0; j < colorTempDisplayValue.length; j++) {
                            if (temp == colorTempDisplayValue[j]) {
                                mColorTemperatareView.setDegrees(j);
                            }
                        }
                        // The temperature slider uses the device scale, so 200 is set as is.
                        mColorTemperatureSeekbar.setProgress(br);

                        mColorTempValue.setText(temp + "K");
                        Tip.closeLoadDialog();
                    });
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            RequestClient.changecolorAndbr(mContext, temp, br, mLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject obj) throws JSONException {
                    if (JSONParseUtils.isSuccessRequest(mContext, true, obj)) {
                        for (int j = 0; j < colorTempDisplayValue.length; j++) {
                            if (temp == colorTempDisplayValue[j]) {
                                mColorTemperatareView.setDegrees(j);
                            }
                        }
                        mColorTemperatureSeekbar.setProgress(br);

                        mColorTempValue.setText(temp + "K");
                        Tip.closeLoadDialog();
                    } else {
                        Toast.makeText(mContext, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Shows the preset list as a full-width sheet at the bottom of the screen; its four entries
     * send their clicks to onClick, which tells them apart by id.
     */
    private void popUpDialog() {
        WindowManager manager = (WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        View popView = LayoutInflater.from(mContext).inflate(R.layout.light_mode_item, null);
        mReadModeTv = (TextView) popView.findViewById(R.id.readmode_tv);
        mRelaxModeTv = (TextView) popView.findViewById(R.id.relaxmode_tv);
        mSheepModeTv = (TextView) popView.findViewById(R.id.sleepmode_tv);
        mWorkModeTv = (TextView) popView.findViewById(R.id.workmode_tv);


        mReadModeTv.setOnClickListener(ColorTempFragment.this);
        mRelaxModeTv.setOnClickListener(ColorTempFragment.this);
        mSheepModeTv.setOnClickListener(ColorTempFragment.this);
        mWorkModeTv.setOnClickListener(ColorTempFragment.this);

        // Minimum width is the display width, so the sheet spans the screen.
        popView.setMinimumWidth(display.getWidth());
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(popView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Handles taps on palette buttons, telling the add button apart from swatches by comparing the
     * id with 2000 + list size.
     */
    class colorBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids of 2030 or more, past the colorbtn array, show the max-scenes toast and stop.
            if (v.getId() >= MOREN_2000 + MAX_COLORSIZE) {
                Toast.makeText(mContext, R.string.max_scenes, Toast.LENGTH_SHORT).show();
                return;
            }
            // With 3 colours the add button has id 2003; tapping it saves the light's current
            // colour and brightness as entry 3, turns that button into a swatch, and adds a new
            // add button at 2004 if fewer than 29 colours are saved.
            if (v.getId() == MOREN_2000 + Config.colorlist.size()) {
                Config.colorlist colorlist = new Config.colorlist();
                // The cached device colour is turned back into ARGB so that it is stored in the
                // same form as the other swatches.
                colorlist.color = togetLocaluseColor(mLightInfo.getData().getColor());
                colorlist.br = mLightInfo.getData().getBr();
                Config.colorlist.add(colorlist);
                savecolor();
                // colorbtn is indexed by id - 2000, the same index the entry got in the list.
                colorbtn[v.getId() - MOREN_2000].setBackgroundColor(togetLocaluseColor(mLightInfo.getData().getColor()));
                colorbtn[v.getId() - MOREN_2000].setImageResource(R.drawable.colorbg);

                if (Config.colorlist.size() < MAX_COLORSIZE - 1) {
                    newbtn(Config.colorlist.size(),Color.rgb(240, 244, 247), R.drawable.addcolor);
                }
            } else {
                // A swatch sends its colour and brightness, and the slider shows half the saved
                // brightness at once, before the reply.
                SetColor(v.getId() - MOREN_2000);
                mSeekbright.setProgress(Config.colorlist.get(v.getId() - MOREN_2000).br/2);
            }
        }

    }

    /**
     * A long press opens the delete menu only for saved swatches past index 2, which keeps the
     * three seeded colours; it returns true in every case, so a long press never also counts as a
     * tap.
     */
    class colorBtnLongListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (v.getId() < MOREN_2000 + Config.colorlist.size()) {
                if (v.getId() - MOREN_2000 > 2) {
                    ShowMenu(v.getId() - MOREN_2000);
                }
            }
            return true;
        }
    }

/**
 * Bound to the looper of the thread that creates the fragment and published through
 * Config.colorHandler; message 1099 carries the new background path under the PATH key.
 */
private Handler mHandler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1099://修改小球背景
                String pathA = msg.getData().getString("PATH");
                changeBackground(pathA);
                break;
        }
    }
};
/**
 * Rescales the wheel to Config.clrlay with the new picture and redraws it, so initListener must
 * have set Config.clrlay first.
 */
public void changeBackground(String picpath){
    mColorView1.SetScal(Config.clrlay.width,Config.clrlay.height,picpath);
    mColorView1.invalidate();
}
    /**
     * TakePhoto's permission hook: the call is kept in invokeParam only while the result is WAIT,
     * so onRequestPermissionsResult can finish it later.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed file, not the raw one, becomes the wheel background.
        changeBackground(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}
