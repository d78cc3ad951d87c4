/*
 * Supplies the lock screen's three pager pages: the passcode keypad (or a blank view when no
 * passcode is shown), the slide-to-unlock view, and a blank page. Each page object is the view
 * itself, added on create and removed on destroy.
 */
package app.lock.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LockPagerAdapter extends PagerAdapter  {
    public final LockScreenView lockState;

    public LockPagerAdapter(LockScreenView lockState) {
        this.lockState = lockState;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position){
            case 0:
                if (lockState.passcodeShowing) {
                    view = lockState.passcodeView.getView();
                }else {
                    view = new View(lockState.context);
                }
                // PassCodeView.getView returns its cached root, so destroyItem must remove it
                // before this page is built again, because addView rejects a view that still has a
                // parent.
                container.addView(view, 0);
                break;
            case 1:
                view = lockState.slideUnlock.getView();
                container.addView(view, 0);
                break;
            case 2:
                view = new View(lockState.context);
                container.addView(view, 0);
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
