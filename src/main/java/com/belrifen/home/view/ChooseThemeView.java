/*
 * Draws a draggable pointer over a circular area and turns its position into a color or a scene
 * mode. onMeasure fits a square into the padded size and derives radius. On first draw, onDraw
 * places the pointer at a random point, fills a dot with the color sampled from srcBitmap under it
 * and draws the pointer bitmap. A touch down grabs the pointer only on its box, and moves keep it
 * inside the circle; cal then writes a color or quadrant mode into Config.sScenelight, and a
 * message goes to Config.colorChooseHandler. Until setSrcBitmap is called, every sampled color is
 * white.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.lib.Config;

public class ChooseThemeView extends View {

  private Bitmap srcBitmap, barBitmap;

  /**
   * Reference width in pixels; getColor and cal divide it by the view width to get
   * circleWidthScale.
   */
  private int circleWidth = 600;

  private Rect barRect, bgRect;

  /**
   * Set to the same object as points on a hit, so moving it moves the drawn pointer.
   */
  private Point currentPoint;

  private Paint bPaint, txtPaint;

  /**
   * Pointer position in view coordinates; null until the first onDraw picks one.
   */
  private Point points;

  private int iconNums;

  private Rect textBounds;

  private int curPoint = 0;

  /**
   * Half the side of bgRect, set in onMeasure.
   */
  private int radius;

  private int circleHiehgt;

  private float circleWidthScale = 1.0f;

  public ChooseThemeView(Context context) {
    super(context);
    init();
  }

  public ChooseThemeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ChooseThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    bgRect = new Rect();

    barBitmap =
        BitmapFactory.decodeResource(
                getResources(), R.drawable.pointer);
    barRect = new Rect();

    textBounds = new Rect();

    bPaint = new Paint();
    bPaint.setAntiAlias(true);//抗锯齿
    bPaint.setDither(true);//防抖动
    bPaint.setFilterBitmap(true);//双线性过滤

    txtPaint = new Paint();
    txtPaint.setTextSize(24);
    txtPaint.setColor(Color.BLACK);

  }

  @Override
  protected void onDraw(Canvas canvas) {

    if (points == null) {

      points = getPoint();
    }

    // The box is relative to the translated origin: centred horizontally and ending at it, so the
    // pointer's tip sits on points.
    barRect.left = -barBitmap.getWidth() / 2;
    barRect.right = barBitmap.getWidth() / 2;
    barRect.top = -barBitmap.getHeight();
    barRect.bottom = 0;

    canvas.save();

    canvas.translate(points.x, points.y);

    bPaint.setColor(getColor(points));

    // The colored dot of radius 22 is centred half a pointer height above the tip.
    canvas.drawCircle(0, -barBitmap.getHeight() / 2, 22, bPaint);

    canvas.drawBitmap(barBitmap, null, barRect, bPaint);

    canvas.translate(-textBounds.width() / 2, textBounds.height() / 2 - barBitmap.getHeight() / 2);
  }

  private int mLastX;
  private int mLastY;

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    int x = (int) event.getX();
    int y = (int) event.getY();
    Message msg;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastX = x;
        mLastY = y;

        // The hit box is centred on points, unlike the draw box; a 40x60 pointer at (200,300)
        // accepts touches in x 180..220 and y 270..330.
        barRect.left = points.x - barBitmap.getWidth() / 2;
        barRect.right = points.x + barBitmap.getWidth() / 2;

        barRect.top = points.y - barBitmap.getHeight() / 2;
        barRect.bottom = points.y + barBitmap.getHeight() / 2;

        if (barRect.contains(x, y)) {

          currentPoint = points;
          // Returning true claims the gesture so later MOVE events reach this view.
          return true;
        }

        break;
      case MotionEvent.ACTION_MOVE:

        int dx1, dy1;
        dx1 = getWidth() / 2 - x;
        dy1 = getHeight() / 2 - y;

        int radius1 = (int) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        // A touch beyond the circle is pulled back along the ray from the centre to radius - 30;
        // with radius 300, a touch at distance 400 is scaled by 270/400.
        if (radius1 > radius) {
          int newRadius = radius - 30;
          float newScale = (newRadius + 0.f) / (radius1 + 0.f);
          currentPoint.x = (int) (getWidth() / 2 + (x - getWidth() / 2) * newScale);
          currentPoint.y = (int) (getHeight() / 2 + (y - getHeight() / 2) * newScale);
        } else {

          currentPoint.x = x;
          currentPoint.y = y;
        }
        if (currentPoint != null) {
          // Only moves more than 10 px from the ACTION_DOWN point trigger an update, since mLastX
          // and mLastY are set on down only.
          double sqrt = Math.sqrt(
              (mLastX - x) * (mLastX - x) + (mLastY - y) * (mLastY - y));
          if (sqrt > 10) {
            cal(curPoint);
            msg = new Message();
            msg.what = 1014;
            Config.colorChooseHandler.sendMessage(msg);
            // cal reads points, which currentPoint shares, so it sees the moved position.
            postInvalidate();
          }
        }

        break;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

    // Uses the shorter side and centres the square on the longer one; 800x600 gives left 100,
    // right 700 and radius 300.
    if (widthSize > heightSize) {

      bgRect.left = (widthSize - heightSize) / 2;
      bgRect.right = bgRect.left + heightSize;

      bgRect.top = 0;
      bgRect.bottom = heightSize;

    } else {

      bgRect.left = 0;
      bgRect.right = widthSize;

      bgRect.top = (heightSize - widthSize) / 2;
      bgRect.bottom = bgRect.top + widthSize;
    }

    radius = (bgRect.right - bgRect.left) / 2;

  }

  private Point getPoint() {
    int cenX = this.getWidth() / 2;
    int cenY = this.getHeight() / 2;

    Point point = new Point();

    // Distance from the centre is a random share of the half side minus a margin scaled by
    // circleWidthScale.
    double r = (float) ((bgRect.right - bgRect.left) / 2 * Math.random() - 70.f * circleWidthScale - 20);

    double angle = Math.random() * 360;
    point.x = (int) (cenX + r * Math.cos(angle));
    point.y = (int) (cenY + r * Math.sin(angle));
    return point;
  }

  private double getAngle(Point point) {
    // Offsets are from the view centre with y growing downward: wo=10, ho=-10 gives asin 45, then
    // 90-45=45, and wo=-10, ho=10 gives -45+270=225. A point on an axis keeps the raw asin value.
    float wo = point.x - this.getWidth() / 2;
    float ho = point.y - this.getHeight() / 2;
    double len = Math.sqrt(wo * wo + ho * ho);
    double angle = Math.toDegrees(Math.asin(wo / len));
    if (wo < 0 && ho < 0 || (wo > 0 && ho < 0)) {
      angle = 90 - angle;
    } else if (wo < 0 && ho > 0 || (wo > 0 && ho > 0)) {
      angle += 270;
    }
    return angle;
  }

  private int getColor(Point point) {

    if (srcBitmap == null) {

      return Color.WHITE;
    }

    // Ratios map view coordinates onto srcBitmap pixels, as if the bitmap were stretched over the
    // whole view.
    float wProportion = srcBitmap.getWidth() / (float) this.getWidth();

    float hProportion = srcBitmap.getHeight() / (float) this.getHeight();

    if (wProportion == 0 || hProportion == 0) {
      return Color.WHITE;
    }

    // Also updates the field that getPoint uses for its margin.
    circleWidthScale = (float) circleWidth / (float) getWidth();

    //判断是否有效范围内

    int cenX = this.getWidth() / 2;
    int cenY = this.getHeight() / 2;

    //点距离圆心的半径
    double r =
        Math.sqrt((point.x - cenX) * (point.x - cenX) + (point.y - cenY) * (point.y - cenY));
    // Points in the outer ring within 70/circleWidthScale of the edge give white; a width of 600
    // gives scale 1 and a 70 px ring.
    if (r > radius - 70.0f / circleWidthScale) {
      return Color.WHITE;
    }

    return srcBitmap.getPixel((int) (point.x * wProportion), (int) (point.y * hProportion));
  }

  public void setSrcBitmap(Bitmap bitmap) {

    srcBitmap = bitmap;
  }

  public void getData() {

  }

  private void cal(int i) {
    Point cp = points;
    float circleWidthScale = (float) circleWidth / (float) getWidth();

    //点距离圆心的半径
    int cenX = this.getWidth() / 2;
    int cenY = this.getHeight() / 2;
    double r = Math.sqrt((cp.x - cenX) * (cp.x - cenX) + (cp.y - cenY) * (cp.y - cenY));
    // In the outer ring, the quadrant from getAngle picks scenemode 2, 3, 1 or 4; inside it, mode
    // 0 is stored with the sampled color.
    if (r > radius - 70.0f / circleWidthScale) {

      double angle = getAngle(cp);
      if (0 < angle && angle < 90) {

        Config.sScenelight.scenemode = 2;

      } else if (90 < angle && angle < 180) {

        Config.sScenelight.scenemode = 3;

      } else if (180 < angle && angle < 270) {

        Config.sScenelight.scenemode = 1;
      } else {

        // Also catches the exact boundaries 0, 90, 180 and 270, and every angle of 270 or more.
        Config.sScenelight.scenemode = 4;
      }
    } else {

      Config.sScenelight.scenemode = 0;

      Config.sScenelight.color = getColor(cp);


    }


  }
}
