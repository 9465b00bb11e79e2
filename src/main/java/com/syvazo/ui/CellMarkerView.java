/*
 * A chart marker view whose texts and warning icon are filled in by callers through setters, not
 * from the highlighted entry. A flag chooses whether it sits right or left of the touched point,
 * and it is always raised above that point by one and a half times its own height.
 */
package com.syvazo.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.iget.m4app.R;

public class CellMarkerView extends MarkerView {


    /**
     * Read by getXOffset: true puts the marker's left edge at the touch point.
     */
    private boolean right=true;

    private ImageView rightLine1;
    private ImageView rightLine2;
    private ImageView mIcon;
    private TextView text1,text2,text3;

    public CellMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        rightLine1=(ImageView)findViewById(R.id.mark_view_right_line1);
        rightLine2=(ImageView)findViewById(R.id.mark_view_right_line2);
        mIcon=(ImageView)findViewById(R.id.mark_view_status);

        text1=(TextView)findViewById(R.id.mark_view_text_1);
        text2=(TextView)findViewById(R.id.mark_view_text_2);
        text3=(TextView)findViewById(R.id.mark_view_text_3);

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // content is set explicitly through the setters
    }

    public boolean isRight() {
        return right;
    }

    public void setIsRight(boolean isRight) {
        this.right = isRight;
    }

    public void setTopText(String text){
        text2.setText(text);
    }

    /**
     * True shows the warning drawable left of the top text and tints it yellow; false clears any
     * drawable and restores the other colour.
     */
    public void setIcon(boolean iconShow){

        if(iconShow){
            text2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cell_warning),null,null,null);
            text2.setTextColor(getResources().getColor(R.color.text_yellow));
        }else{
            text2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            text2.setTextColor(getResources().getColor(R.color.colorMainLineChartCircleHole));
        }
    }

    /**
     * The same text is written to both text3 and text1.
     */
    public void setBottomText(String text){
        text3.setText(text) ;

        text1.setText(text);
    }

    @Override
    public int getXOffset(float xpos) {
        if(right){
            return 0;
        }else{
            // Shifting by the full width puts the marker's right edge at the touch point, so a
            // 120-pixel-wide view starts 120 pixels left of it.
            return -getWidth();
        }

    }

    /**
     * Height 60 gives -(60+30) = -90; integer division drops the half, so height 61 gives -(61+30)
     * = -91.
     */
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -(getHeight()+getHeight()/2);
    }
}
