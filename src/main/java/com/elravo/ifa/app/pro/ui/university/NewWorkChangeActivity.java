/*
 * A no-title dialog screen warns that playback is not on Wi-Fi and will use mobile data, and asks
 * whether to keep playing. Both buttons close it. The continue button first starts
 * MediaPlayService with the extra what set to "startCurrent".
 */
package com.elravo.ifa.app.pro.ui.university;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.service.MediaPlayService;

public class NewWorkChangeActivity extends Activity implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private Button pauseButton;
    private Button continueButton;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any other click, including the pause button, only reaches finish().
            case R.id.cut_learning_continue:
                Intent service = new Intent(this, MediaPlayService.class);
                service.putExtra("what", "startCurrent");
                startService(service);
                break;
        }
        
        this.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so the user has to choose a button.
        setFinishOnTouchOutside(false);
        this.setContentView(R.layout.course_net_change);
        
        titleText = (TextView) this.findViewById(R.id.cut_learning_tishi);
        messageText = (TextView) this.findViewById(R.id.cut_learning_money);
        pauseButton = (Button) this.findViewById(R.id.cut_learning_pause);
        continueButton = (Button) this.findViewById(R.id.cut_learning_continue);
        
        pauseButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        
        titleText.setText("提示");
        messageText.setText("当前不是在wifi环境下，播放需要耗费一定流量，是否继续播放？");
        pauseButton.setText("暂停");
        continueButton.setText("继续播放");
    }
}
