/*
 * Test screen for the lottery view. onCreate builds nine white-background Prize objects from
 * bundled drawables, stores them in prizes and hands them to the LotteryView, whose winning
 * callback shows a toast. Both initView and onCreate make a toolbar click close the screen, and
 * initView also requests client data from the view model.
 */
package com.torritia.tianding.view.activity.lottery.offer;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torritia.tianding.R;
import com.torritia.tianding.base.BaseActivity;
import com.torritia.tianding.view.viewmodel.AMyClientViewModel;
import com.torritia.tianding.view.widget.ToolbarView;

import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import java.util.ArrayList;
import java.util.List;

public class testActivity extends BaseActivity {
    private AMyClientViewModel mViewModel;
    @Override
    public void initView() {
        // Koin supplies the view model, scoped to this activity.
        mViewModel = ViewModelCompat.getViewModel(this, AMyClientViewModel.class);
        ToolbarView mToolbarView =findViewById(R.id.Activity_test_Toolbar);
        mToolbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Requests client data for the id string "2".
        mViewModel.getMyClient("2");
        mViewModel.getMMyClientLiveData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        LotteryView lotteryView = findViewById(R.id.nl);

        ToolbarView mToolbarView =findViewById(R.id.Activity_test_Toolbar);
        mToolbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });



        // There are nine resources, one per loop index 0 to 8. The loop reads drawableRes[i], so
        // the array must keep at least nine entries.
        final int[] drawableRes = {
                R.drawable.address_log,
                R.drawable.em,
                R.drawable.car_ig,
                R.drawable.lyyyyyy,
                R.drawable.cccccc,
                R.drawable.ck,
                R.drawable.del,
                R.drawable.df,
                R.drawable.drawable_attest_partner_driver_head,
        };

                //模拟静态数据
        for (int i = 0; i < 9; i++) {
            Prize prize = new Prize();
            // Ids and names start at 1. Index 0 gives id 1, the name Lottery1 and the first
            // drawable's bitmap.
            prize.setId(i+1);
            prize.setName("Lottery"+(i+1));
            prize.setIcon(BitmapFactory.decodeResource(getResources(), drawableRes[i]));
            // Every branch sets Color.WHITE, so even ids, odd ids and index 4 all end up white.
            if ((prize.Id % 2) == 0) {
                prize.setBgColor(Color.WHITE);
            }else{
                if (i == 4) {
                    prize.setBgColor(Color.WHITE);
                } else {
                    prize.setBgColor(Color.WHITE);
                }
            }
            prizes.add(prize);
        }
        lotteryView.setPrizes(prizes);
        // The callback ignores its prize argument and shows the same short toast every time.
        lotteryView.setOnTransferWinningListener(new LotteryView.OnTransferWinningListener() {
            @Override
            public void onWinning(int prize) {
                Toast.makeText(getApplicationContext(),"张三请客",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * The list is created with the field declaration, so it already exists when onCreate fills it.
     */
    private final List<Prize> prizes = new ArrayList();
}
