/*
 * ListView whose rows can be dragged sideways to uncover a region on the right of a set width,
 * taken from a dimension resource. ACTION_DOWN finds the row under the finger and keeps the
 * previous row as the one that may still be open. On ACTION_MOVE the direction is settled once per
 * gesture; a horizontal drag scrolls that row's content with scrollTo and keeps the event from the
 * ListView. On ACTION_UP or ACTION_CANCEL the row snaps open or shut at half the width. isShow
 * tracks whether some row counts as open, and MoveHandler animates each snap over 300 ms.
 */
package com.lorritia.effectview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lorritia.base.LeyiPointF;
import com.lorritia.effectviewlibrary.R;

/**
 * 作用：主要用于实现list左右滑动，触发点击事件.基本实现同android delete功能<br>
 */
public class LeyiSwipeListView extends ListView
{
    /**
     * Length of every open or close animation, in milliseconds.
     */
    private final int duration = 300;
    private final int durationStep = 10;
    
    //是否点击到了item
    private boolean isClickItem=false;
    //点击项   
    private View currentItemView;
    //上一次的点击项，即左右滑动项，主要用于关闭上次滑动项
    private View preItemView;
    //初始点
    private LeyiPointF firstPointF = new LeyiPointF();
    //结束点
    private LeyiPointF lastPointF = new LeyiPointF();
    /**
     * Set by showRight and cleared by hiddenRight; one flag is shared by all rows, and preItemView
     * is the row it refers to.
     */
    private boolean isShow;
    //是否正在左右滑动，null表示还没检测是否存在左右滑动
    private Boolean isHorizontalSlip=null;
    //右边View的长度
    private int rightViewWidth = 0;
    /**
     * Drives the snap animations used by showRight and hiddenRight.
     */
    private MoveHandler moveHandler ;
    public LeyiSwipeListView(Context context)
    {
        super(context);
        init();
    }

    public LeyiSwipeListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public LeyiSwipeListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        moveHandler=new MoveHandler();
        // Width of the right-hand region, which is also the largest scrollX a row can reach.
        rightViewWidth = getResources().getDimensionPixelSize(R.dimen.swiplist_right_width);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true keeps the event from the ListView, so a sideways drag neither scrolls the
        // list nor clicks the row.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                motionActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionActionMove(event))
                {
                    return true;
                }
                break;
            case  MotionEvent.ACTION_UP:
            case  MotionEvent.ACTION_CANCEL:
                if (motionActionUp(event))
                {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * ACTION_DOWN事件.记录初始点和当前点击的item.
     * @param event
     */
    private void  motionActionDown(MotionEvent event){ 
        // Each new gesture has to settle its direction again.
        isHorizontalSlip=null;
        firstPointF.set(event.getX(), event.getY());
        // A touch below the last row yields a negative position, so no row is tracked and
        // currentItemView keeps the row from before.
        int position = this.pointToPosition((int)firstPointF.x,  (int)firstPointF.y);
        isClickItem = false;
        if (position >= 0)
        {
            isClickItem = true;
            // The row touched last time may still be open and is closed if this gesture targets
            // another one.
            preItemView = currentItemView;
            // 获取当前点击的item并保存.
            currentItemView = this.getChildAt(position - this.getFirstVisiblePosition());
        }
    }
    /**
     * ACTION_MOVE事件.改变当前view的scrollx值,左右移动view.
     * @param event
     * @return 表示是否处理
     */
    private boolean  motionActionMove(MotionEvent event)
    {
        boolean result=false;
        if (isClickItem)
        {
            lastPointF.set(event.getX(), event.getY());
            // Offsets from the down point: dx is positive when the finger moves right.
            float dx = firstPointF.getDx(lastPointF);
            float dy = firstPointF.getDy(lastPointF);
            //如果已经确定是左右滑动或者检测滑动方向
            if (isHorizontalSlip!=null||judgeScrollDirection(dx,dy))
            {
                if (isHorizontalSlip)
                {
                    // 当前有效的滑动项依存于Show=true
                    if (isShow && preItemView != currentItemView)
                    {
                        hiddenRight(preItemView);
                    }
                    // For a row already open the drag starts from the open position: width 200,
                    // finger 50 px right gives dx -150 and scrollX 150.
                    if (isShow && preItemView == currentItemView)
                    {
                        dx = dx - rightViewWidth;
                    }
                    // Only offsets strictly between -width and 0 are applied; beyond them the row
                    // stays where it was last scrolled.
                    if (dx < 0 && dx > (-rightViewWidth))
                    {
                        // A positive scrollX moves the content left, uncovering the region on the
                        // right.
                        currentItemView.scrollTo((int) -dx, 0);
                    }
                    result=true;
                }
                else
                {
                    // A vertical drag closes any open row before the list scrolls.
                    if (isShow)
                    {
                        hiddenRight(preItemView);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 
     * @param event
     * @return 表示是否处理
     */
    private boolean  motionActionUp(MotionEvent event){
        // 手指抬起，对view的滑动位置进行判断
        clearPressedState();
        // A gesture that began outside any row is left entirely to the ListView.
        if (!isClickItem)
        {
            return false;
        }
        if (isShow && preItemView != currentItemView)
        {
            hiddenRight(preItemView);
        }
        if(isHorizontalSlip!=null&&isHorizontalSlip){
            // Snaps at half the width: with width 200, scrollX 120 opens the row and 100 closes
            // it.
            if (currentItemView.getScrollX()>(rightViewWidth/2))
            {
                showRight(currentItemView);
            }
            else
            {
                hiddenRight(currentItemView);
            }
        }
        // A horizontal swipe keeps its ACTION_UP or ACTION_CANCEL from the ListView; a tap or a
        // vertical scroll gets it, so item clicks and flings still happen.
        return isHorizontalSlip != null && isHorizontalSlip;
    }
    /**
     * 清除pressed状态
     */
    private void clearPressedState()
    {
        // 清除点击时的pressed状态,背景色变化
        if(currentItemView!=null){
            currentItemView.setPressed(false);
            setPressed(false);
            refreshDrawableState();
        }
    }
    /**
     * 隐藏右边按钮
     */
    private void hiddenRight(View view)
    {
        if(view==null){
            return;
        }
        // Animates back to 0; isShow drops at once, not when the animation ends.
        moveHandler.moveTo(view, view.getScrollX(), 0, duration);
        isShow = false;
    }

    
    /**
     * 显示右边按钮
     */
    private void showRight(View view)
    {
        if(view==null){
            return;
        }
        // Animates to the full width and marks the row open at once.
        moveHandler.moveTo(view, view.getScrollX(), rightViewWidth, duration);
        isShow = true;
    }

    /**
     * 在指定时间内将item平滑滚动到目标位置
     */
    class MoveHandler
    {
        /**
         * Posts to the looper of the thread that built the list, so each step runs there.
         */
        private Handler handler = new Handler();

        private void moveTo(final View view, final int from, final int to, final int durationMs)
        {
            // Pixels per millisecond: from 120 to 200 over 300 ms gives about 0.267 px/ms.
            final float incrementPerMs = ((to - from) * 1.0f) / durationMs;
            final long startTime = System.currentTimeMillis();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    long current = System.currentTimeMillis();
                    // Elapsed time is capped at the duration, so the last step uses the full
                    // change.
                    float currentMs = Math.min(durationMs, current - startTime);
                    int scrollTo = (int) (from + (incrementPerMs * currentMs));
                    // The scroll is held within 0..rightViewWidth.
                    if(scrollTo<0){
                        scrollTo=0;
                    }
                    if(scrollTo>rightViewWidth){
                        scrollTo=rightViewWidth;
                    }
                    moveTo(view, scrollTo);
                    if (currentMs < durationMs)
                    {
                        // Reposts until the duration has passed; frames come as often as the queue
                        // runs them, not at a fixed step.
                        handler.post(this);
                    }
                }

            });
        }
        protected void moveTo( View view,int to){
            view.scrollTo(to, 0);
        }
    }
    /**
     * 判断是左右滑动还是上下滑动
     * 
     * @param dx
     * @param dy
     */
    private boolean judgeScrollDirection(float dx, float dy)
    {
        boolean result=true;
        // A move must pass 30 px and be more than twice the other axis: dx 40, dy 15 is
        // horizontal; dx 40, dy 25 stays undecided until a later move.
        int MINSCROLLDISTANCE = 30;
        if (Math.abs(dx) > MINSCROLLDISTANCE && Math.abs(dx)>Math.abs(dy)*2)
        {
            isHorizontalSlip = true;// 此方向为X轴
        }
        else if(Math.abs(dy) > MINSCROLLDISTANCE &&Math.abs(dy)>Math.abs(dx)*2)
        {
            isHorizontalSlip = false;// 此方向为Y轴
        }
        else{
            result=false;
        }
        return result;
    }
    
    /**
     * 隐藏当前的view
     */
    public void hideView()
    {
        // Closes the row touched last; with no such row nothing happens.
        hiddenRight(currentItemView);
    }
    
    /**
     * 显示哪个位置的view
     * @param position
     */
    public void showView(int position)
    {
        // A row not on screen gives a null child, and showRight then returns without changing
        // isShow.
        if (position >= 0)
        {
            isClickItem = true;
            preItemView = currentItemView;
            // 获取当前点击的item并保存.
            currentItemView = this.getChildAt(position - this.getFirstVisiblePosition());
            showRight(currentItemView);
        }
    }
}
