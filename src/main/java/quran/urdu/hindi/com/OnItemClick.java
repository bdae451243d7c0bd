/*
 * Callback given the position and AppModel of a clicked item.
 */
package quran.urdu.hindi.com;

import quran.urdu.hindi.com.Model.AppModel;

public interface OnItemClick {

    void onItemClickListener(int position, AppModel mUnderListModel);
}
