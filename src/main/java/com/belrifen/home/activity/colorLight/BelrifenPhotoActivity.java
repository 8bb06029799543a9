/*
 * Shows a grid of nine bundled raw images and hands the tapped one back to the screen that opened
 * it. onCreate reads the caller tag from the "fromwho" extra, and initViews loads each raw
 * resource into its matching ImageView. onClick copies the tapped image into a randomly named .jpg
 * in the app's files directory, posts a FROM_BELRIFEN_KU message carrying that path to one of two
 * Config handlers, and finishes. startPhotoZoom separately launches a square crop of a given image
 * into a fixed file in external storage.
 */
package com.belrifen.home.activity.colorLight;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.lib.Config;
import com.belrifen.home.view.MyTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BelrifenPhotoActivity extends BaseActivity implements View.OnClickListener {
    private MyTitleBar mTitleBar;
    /**
     * Bounds the loop in initViews, so it must not exceed the length of the photo array, which the
     * constructor sizes at 9.
     */
    private int MAX_IMG = 9;
    private ImageView[] photo;
    /**
     * Message what-code for every message this screen posts, so a receiving handler can tell a
     * picked library image from its other messages.
     */
    public static final int FROM_BELRIFEN_KU = 0x44b;
    /**
     * Caller tag from the "fromwho" extra: "colortemp" routes the picked path to
     * Config.colorHandler and "choosecolor" to Config.colorChooseHandler; with any other value,
     * nothing is posted but the screen still closes.
     */
    private String mFromwho;

    public BelrifenPhotoActivity(){
        photo = new ImageView[9];
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this stays ahead
        // of setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belrifen_photo);

        Intent intent = this.getIntent();
        mFromwho = intent.getStringExtra("fromwho");
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < MAX_IMG; i++) {
            // Relies on the nine image view ids being consecutive from R.id.photo; for example, i
            // = 3 finds the fourth view and loads raw resource base + 3.
            photo[i] = (ImageView) findViewById(R.id.photo + i);
            // the library images are consecutive raw resources
            Drawable resDrawable = Drawable.createFromStream(this.getResources().openRawResource(2131689481 + i), "");
            photo[i].setImageDrawable(resDrawable);
            photo[i].setOnClickListener(this);
        }

        mTitleBar = (MyTitleBar) findViewById(R.id.titleBar);
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppTitle(getString(R.string.app_library));
        mTitleBar.setOnLeftButtonClickListener(view -> BelrifenPhotoActivity.this.onBackPressed());
    }

    @Override
    public void onClick(View v) {
        // Reverses the id arithmetic from initViews, so the tapped view gives index 0 to 8 and
        // reopens the same raw resource it is showing.
        int index = v.getId() - R.id.photo;
        InputStream is = this.getResources().openRawResource(2131689481 + index);
        // The path is the files directory plus a random whole number from 0 to 999999, for example
        // "<filesDir>/48213.jpg".
        String file = String.format("%s/%d.jpg", getApplicationContext().getFilesDir().getAbsolutePath(), (int) (Math.random() * 1000000));
        // The copy runs synchronously before the message is built, so the file is already written
        // when a handler reads the path.
        inputstreamtofile(is, new File(file));

        //当选择好图片后通知
        Message msg = new Message();
        Bundle bd = new Bundle();
        msg.what = FROM_BELRIFEN_KU;
        bd.putString("PATH", file);
        msg.setData(bd);
        if(mFromwho.equals("colortemp"))
            Config.colorHandler.sendMessage(msg);
        else if(mFromwho.equals("choosecolor")){
            Config.colorChooseHandler.sendMessage(msg);
        }

        defaultFinish();
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, then closes both streams; any exception is
     * printed and swallowed, so the caller goes on to post the path either way.
     */
    private void inputstreamtofile(InputStream ins, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a crop request with a 1:1 aspect and an output size taken from Config.clrlay, writing
     * the result to b.jpg in the external storage root. It is started with request code 3.
     */
    public void startPhotoZoom(android.net.Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("scale", true);
        intent.putExtra("outputX", Config.clrlay.width);
        intent.putExtra("outputY", Config.clrlay.height);
        // With return-data false, the cropped image is delivered through the EXTRA_OUTPUT file
        // instead of inside the result intent.
        intent.putExtra("return-data", false);

        File file =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/b.jpg");
        // Removes an earlier b.jpg so the crop result is the only content of that file.
        if( file.exists())file.delete();
        Uri mImageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, 3);
    }

    /**
     * Left empty; this screen sets its layout, title bar and views in onCreate and initViews
     * instead.
     */
    @Override
    protected void getLayout() {

    }

    @Override
    protected void inits() {

    }

    @Override
    protected void setTitleBar() {

    }
}
