/*
 * Shows the image of the first entry of a FristOpenBean in a translucent dialog that closes on a
 * tap.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.FristOpenBean;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

public class FristShowDialog extends Dialog {

    private final FristOpenBean fristOpenBean;
    private final Context context;

    public FristShowDialog(@NonNull Context context, FristOpenBean bean) {
        super(context, R.style.dialogTranslucent);
        fristOpenBean=bean;
        this.context=context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_show);
        ImageView imageView= (ImageView) findViewById(R.id.show_img);
        // Only the first item's image is used, so the bean's data list must hold at least one
        // entry. The bean is read in onCreate, not in the constructor.
        ImageUtils.loadImageFixXy(context,fristOpenBean.getData().get(0).getImg_url(),imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
