package cn.bh.test.bean;

import java.io.Serializable;

/**
 * Callback that a tab host hands to its tab activity inside the Intent (as a Serializable extra),
 * so the tab can show or clear the host's "new content" count.
 */
public interface SerializableInterface extends Serializable {
	void OnAction();

	void SetCount(String count);
}
