/*
 * Shows a code string one character per TextView, with the cells inflated from a layout into a row
 * container. setCode rebuilds the cells only when the code changes. Each cell gets zero width and
 * the same weight, so the cells share the row evenly, and the last cell loses its margins.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;

public class InviteCodeView extends RelativeLayout {

    private LinearLayout mCodeRoot;
    private String mCode;

	public InviteCodeView(Context context) {
		this(context, null);
	}

	public InviteCodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InviteCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView(){
		View view = View.inflate(getContext(), R.layout.view_invite_code, this);
        mCodeRoot = (LinearLayout)view.findViewById(R.id.code_root);
	}

    public void setCode(String codes){
        // Rebuilds when there is no previous code, the new value is null, or it differs; the same
        // non-null string leaves the cells as they are.
        if(mCode == null || codes == null || !mCode.equals(codes)){
            mCodeRoot.removeAllViews();
            // A null or blank code still clears the cells, but mCode is not updated, so getCode
            // keeps returning the earlier value.
            if(codes != null && codes.trim().length() > 0) {
                for(int i=0;i<codes.length();i++){
                    String item = codes.substring(i,i+1);
                    TextView code = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_invite_text, mCodeRoot, false);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) code.getLayoutParams();
                    // With zero width and the same weight everywhere, "4821" gives each of its
                    // four cells weight 4 and therefore a quarter of the row.
                    param.width = 0;
                    param.weight = codes.length();
                    // Only the last cell's margins are zeroed; the others keep the margins from
                    // their layout.
                    if(i == codes.length()-1){
                        param.setMargins(0, 0, 0, 0);
                    }
                    code.setText(item);
                    mCodeRoot.addView(code);
                }
                mCode = codes;
            }
            InviteCodeView.this.invalidate();
        }
    }

    public String getCode(){
        return mCode;
    }

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
	
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
