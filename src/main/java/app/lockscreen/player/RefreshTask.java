/*
 * Points the panel's adapter at its current notificationItems list and asks the RecyclerView to
 * rebind every row.
 */
package app.lockscreen.player;

public class RefreshTask implements Runnable {
    public final ControlCenterView panel;

    public RefreshTask(ControlCenterView panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.adapter.items = panel.notificationItems;
        panel.adapter.notifyDataSetChanged();
    }
}
