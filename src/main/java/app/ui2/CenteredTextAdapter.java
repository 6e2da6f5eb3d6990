/*
 * ArrayAdapter of strings whose rows show large, centred text with equal padding on all sides.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class CenteredTextAdapter extends ArrayAdapter<String> {
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // The cast assumes the row resource is a TextView; the text size is in sp, and gravity 17 is
    // Gravity.CENTER.
    TextView textView = (TextView)super.getView(position, convertView, parent);
    textView.setTextSize(32.0F);
    textView.setGravity(17);
    textView.setPadding(16, 16, 16, 16);
    return (View)textView;
  }
  
  public CenteredTextAdapter(Context context, int textViewResourceId, String[] objects) {
    super(context, textViewResourceId, objects);
  }
}
