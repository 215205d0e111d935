/*
 * Runs a 3x3 prize draw. The nine icons fill a grid, and tapping the center cell starts a worker
 * thread that moves a highlight clockwise around the eight outer cells. On each step the worker
 * computes the next cell, posts the visible change to the main thread through mHandler, then
 * sleeps for a delay that grows every step. Once the slow phase has run for three steps and the
 * highlight sits on the cell held in number, the loop stops. The listener then shows the prize
 * number and closes the screen. The flags field is the run switch shared by the tap handler, the
 * worker and the stop check.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityLotteryDrawBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class LotteryDrawActivity extends BaseActivity<ActivityLotteryDrawBinding> {
    /**
     * Filled by getData; its size of 9 gives the grid side of 3 that next uses.
     */
    private List<Map<String, Object>> dataList;
    private boolean flags;
    private OnTransferWinningListener listener;
    /**
     * Index of the cell the draw stops on. At 0 the highlight ends on the top-left cell and the
     * toast shows prize 1.
     */
    int  number = 0;
    private int current=2; //当前处于第几项
    private int last=2; //上一次处于第几项
    private int countDown; //倒计时
    private int count = 0; //延迟时间
    /**
     * While count is at most 25, each step sleeps count*2 ms; beyond that, each step sleeps
     * count*5 ms and advances countDown.
     */
    private int MAX = 25;
    Handler mHandler = new Handler();

    @Override
    protected void setupView() {
        super.setupView();

        SimpleAdapter simpleAdapter =
                new SimpleAdapter(this, getData(), R.layout.item_draw, new String[]{"image"}, new int[]{R.id.draw_icon});
        mContentBinding.gridview.setAdapter(simpleAdapter);

        mContentBinding.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 is the center cell of the 3x3 grid; tapping it sets flags and starts
                // the spin loop.
                if (position == 4 && flags == false) {
                    flags = true;
                    start();
                }
            }
        });

        mContentBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Receives the index of the stopping cell. The toast adds 1 to show a 1-based prize
        // number, then the screen closes.
        listener = new OnTransferWinningListener() {
            @Override
            public void onWinning(int mark) {
                Toast.makeText(getApplicationContext(), "奖品：" + (mark+1), Toast.LENGTH_SHORT).show();
                finish();
            }
        };
    }

    public List<Map<String, Object>> getData() {
        dataList = new ArrayList<Map<String, Object>>();
        int[] path = {R.drawable.icon_cj1, R.drawable.icon_cj2, R.drawable.icon_cj3,
                R.drawable.icon_cj4, R.drawable.icon_cj5, R.drawable.icon_cj6,
                R.drawable.icon_cj7, R.drawable.icon_cj8, R.drawable.icon_cj9};
        // Builds one map per icon under "image", the key handed to SimpleAdapter, so a grid
        // position equals its index in path.
        for (int i = 0; i < path.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", path[i]);
            dataList.add(map);
        }
        return dataList;
    }

    public void start() {
        // The tap handler sets flags before calling this, so taps start only one spin at a time.
        Executors.newCachedThreadPool().execute(new SurfaceRunnable());
    }

    private class SurfaceRunnable implements Runnable {
        @Override
        public void run() {
            // Keeps stepping until controllerTransfer clears flags. An exception in one step is
            // printed and the loop goes on.
            while (flags) {
                try {
                    drawTransfer();
                    controllerTransfer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 转动效果，根据size获取最下层循环方式
     */
    private void drawTransfer() {
        // The square root of 9 is 3, the side length next uses to walk the border.
        int size = (int) Math.sqrt(dataList.size());
        last = current;
        current = next(current, size);
        // Copies are taken because the worker keeps changing last and current before the posted
        // Runnable runs on the main thread.
        final int prev = last;
        final int pos = current;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setBgView(prev, pos);
            }
        });
    }

    public void setBgView(int prev, int pos) {
        // Hides the highlight layer of the previous cell and shows it on the new one; getChildAt
        // indexes the grid's child views. Any failure, such as a missing child, is printed and
        // ignored.
        try {
            // 还原状态
            RelativeLayout oldV = (RelativeLayout) mContentBinding.gridview.getChildAt(prev);
            LinearLayout bg = (LinearLayout) oldV.findViewById(R.id.bg);
            bg.setVisibility(View.GONE);
            // 设置状态
            RelativeLayout newV = (RelativeLayout) mContentBinding.gridview.getChildAt(pos);
            LinearLayout newBg = (LinearLayout) newV.findViewById(R.id.bg);
            newBg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转动效果,偶数视图循环方式按照螺旋方式，空缺处按照上转动
     */
    public int next(int number, int size) {
        // With size 3 the cells are numbered row by row from 0 to 8. Repeated calls walk
        // 0,1,2,5,8,7,6,3 and back to 0, never touching the center cell 4. In the top row the
        // index simply grows by one, so 1 gives 2.
        int _number = number + 1;

        if (_number < size) return _number;

        // True in the right column above the last row, where the walk moves down: 2 gives 5 and 5
        // gives 8. At 8 the second test fails, so the walk turns left to 7.
        boolean flag = _number % size == 0 && number < (size * size) - 1;

        if (flag) return number + size;

        else if (number % size == 0) return number - size;

        else if (number < size * size)  return number - 1;

        // Reached only for an index of size*size or more that is not a multiple of size.
        return number;
    }

    /**
     * 执行效果，包括延迟，倒计时奖项
     */
    private void controllerTransfer() {
        // Trace of the first spin: calls 1 to 26 sleep 0, 2, ..., 50 ms, and calls 27 onward sleep
        // 130 ms or more while raising countDown. Starting from cell 2, call 29 lands on cell 3
        // and call 30 on cell 0. That cell matches number, so the draw stops after 30 moves.
        if (count > MAX) {
            countDown++;
            SystemClock.sleep(count * 5);
        } else SystemClock.sleep(count * 2);
        count++;
        if (countDown > 2 && number == current) {
            // Resetting the counters and clearing flags ends the worker's loop after this step.
            // The callback is posted to the main thread because it shows a Toast and finishes the
            // activity.
            countDown = 0;
            count = 0;
            flags = false;
            if (null != listener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWinning(current);
                    }
                });
            }
        }
    }

    /**
     * Called with the grid index of the cell where the highlight stopped.
     */
    public interface OnTransferWinningListener {
        void onWinning(int mark);
    }

    /**
     * 奖品数量如果大于中间的
     * 逻辑意义的跳过
     *
     * @param mark
     *            奖品编号
     */
    public int configNumber(int mark) {
        // Maps a 1-based prize number to a grid index that skips the center cell. For example, 3
        // gives 2, 5 gives temp 4 and therefore 5, and 8 gives 8.
        int temp = mark - 1;
        if (temp >= 4)  return temp + 1;
        return temp;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_draw;
    }
}
