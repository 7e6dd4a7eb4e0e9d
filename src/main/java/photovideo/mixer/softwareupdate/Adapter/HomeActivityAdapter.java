/*
 * Supplies the rows of a list on a home screen through Android's BaseAdapter. The row count comes
 * from the mainActivity string array. Each row is inflated from homefrag_row once, and its child
 * views are cached in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 * The row position then picks a colour, a pair of texts and an icon.
 */
package photovideo.mixer.softwareupdate.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import photovideo.mixer.softwareupdate.R;

public class HomeActivityAdapter extends BaseAdapter {
    private final int TYPE_LIST_VIEW = 0;
    private final int TYPE_NATIVE_LARGE = 1;
    private Context context;
    private String[] text, text2;
    private String[] buttonText;
    private LayoutInflater layoutInflater;
    /**
     * Indexed by row position. Only positions 0 to 5 read it, through the switch in getView.
     */
    private int[] icon = {R.drawable.update100, R.drawable.download100, R.drawable.android100, R.drawable.phone100,
            R.drawable.setting100, R.drawable.moreapp100};

    public HomeActivityAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        // getCount follows text.length alone, so for each position 0 to 5 that getView fills,
        // text2 must be at least as long as text.
        text = context.getResources().getStringArray(R.array.mainActivity);
        text2 = context.getResources().getStringArray(R.array.mainActivity2);
        buttonText = context.getResources().getStringArray(R.array.button);
    }

    @Override
    public int getCount() {
        return text.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than any row data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        System.out.println("viewType LIST VIEW");

        // Inflation and findViewById run only when the list offers no recycled view. Otherwise the
        // holder saved by setTag is reused, which is why every row must be built from the same
        // layout.
        if (view == null) {
            viewHolder = new ViewHolder();

            // With a null parent, the layout_ attributes on the layout's root are not applied when
            // it is inflated.
            view = layoutInflater.inflate(R.layout.homefrag_row, null);
            viewHolder.text = view.findViewById(R.id.text);
            viewHolder.text2 = view.findViewById(R.id.text2);
            viewHolder.image = view.findViewById(R.id.image);
            viewHolder.linearLayout = view.findViewById(R.id.backgrndclr);
            viewHolder.cardView = view.findViewById(R.id.cardviewid);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every case binds text[i], text2[i] and icon[i] the same way, and only the colour
        // differs: position 2 uses icon4, and position 4 uses icon6. Positions above 5 hit
        // default, so a recycled view keeps the previous row's content, and a fresh view shows the
        // layout's own values.
        switch (i) {
            case 0:

                viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.icon2));
                viewHolder.linearLayout.setBackgroundResource(R.color.icon2);
                viewHolder.text.setText(text[i]);
                viewHolder.text2.setText(text2[i]);
                viewHolder.image.setImageResource(icon[i]);
                break;
            case 1:

                viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.icon1));
                viewHolder.linearLayout.setBackgroundResource(R.color.icon1);
                viewHolder.text.setText(text[i]);
                viewHolder.text2.setText(text2[i]);
                viewHolder.image.setImageResource(icon[i]);
                break;
            case 2:

                viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.icon4));
                viewHolder.linearLayout.setBackgroundResource(R.color.icon4);
                viewHolder.text.setText(text[i]);
                viewHolder.text2.setText(text2[i]);
                viewHolder.image.setImageResource(icon[i]);
                break;
            case 3:

                viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.icon3));
                viewHolder.linearLayout.setBackgroundResource(R.color.icon3);
                viewHolder.text.setText(text[i]);
                viewHolder.text2.setText(text2[i]);
                viewHolder.image.setImageResource(icon[i]);
                break;
            case 4:

                viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.icon6));
                viewHolder.linearLayout.setBackgroundResource(R.color.icon6);
                viewHolder.text.setText(text[i]);
                viewHolder.text2.setText(text2[i]);
                viewHolder.image.setImageResource(icon[i]);
                break;
            case 5:

                viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.icon5));
                viewHolder.linearLayout.setBackgroundResource(R.color.icon5);
                viewHolder.text.setText(text[i]);
                viewHolder.text2.setText(text2[i]);
                viewHolder.image.setImageResource(icon[i]);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Caches the views found in one inflated row, so that getView can rebind it on reuse without
     * searching again.
     */
    private static class ViewHolder {
        private TextView text, text2;
        private TextView button;
        private LinearLayout linearLayout;
        private CardView cardView;
        private ImageView image;
    }

}
