package com.ixdaria.android.util;

import java.util.Stack;
import java.util.Vector;

/**
 * 
 * 记录这次访问的途径<br>
 * id 热门 要所有主热门下的操作和PID进行隔离, 一旦进入热门 其pid 直接从别的地方进入,
 * 要把该操作后续的pid全部清空<br>
 * 
 *
 */
public class PIDManager {

	private static final String TAG = "PIDManager";

	private Stack<String> pidStack = new Stack<String>();

	public static final String HOT_FLAG = "hotflag";
	public final static String ROOT_FlAG = "rootflag";

	private PIDManager() {
	}

	private static PIDManager instance;

	/**
	 * Lazily creates one shared instance, so every caller works on the same pid stack.
	 */
	public static PIDManager getInstance() {
		if (instance == null) {
			instance = new PIDManager();
		}
		return instance;
	}

	/**
	 * 热门主栏目依次存入 rootflag、id、hotflag;
	 * 其他情况下栈顶为 hotflag 时只存入 id, 否则存入 rootflag 和 id
	 * 
	 * @param cmd
	 * @param isHotRoot
	 *            是否是热门主栏目
	 */
	public void push(String cmd, boolean isHotRoot) {
		if (pidStack != null) {

			// 热门tab主栏目推送
			if (isHotRoot) {
				// Leaves hotflag on top, so the next non-hot push adds only its id and isHotRoot()
				// returns true.
				pidStack.push(ROOT_FlAG);
				pidStack.push(cmd);
				pidStack.push(HOT_FLAG);

			} else {
				// 这里要把热门子链的所有父子关系清空 方式: 看看热门的上个是不是主栏目
				if (!pidStack.empty() && pidStack.peek().equals(HOT_FLAG)) {
					pidStack.push(cmd);
				} else {
					// Each new segment starts with rootflag, so every id has a rootflag below it.
					// getPid and clearPage both rely on reaching it.
					pidStack.push(ROOT_FlAG);
					pidStack.push(cmd);
				}

			}

		}
	}

	/**
	 * push格式改变这里也得相应的修改
	 * 
	 * @return 拼接好的pid
	 */
	public String getPid() {
		Log.d(TAG, "pidstacksize>>>>>>" + getStackSize());
		Vector<String> tempQueue = new Vector<String>();
		String buff;
		StringBuffer returnPid = new StringBuffer();
		if (pidStack != null && !pidStack.empty()) {
			while (true) {
				buff = pidStack.pop();

				if (buff.equals(ROOT_FlAG)) { // 如果是根节点就把temp里面的倒叙
												// 出来
					int num = tempQueue.size();

					if (num == 1) { // 是rootflag或者不是HOTFLAG
									// 需要处理
						returnPid.append(tempQueue.elementAt(0));
						pidStack.push(ROOT_FlAG);
						pidStack.push(tempQueue.elementAt(0));
						break;
					}
					pidStack.push(ROOT_FlAG);
					// 这个pid需要在hot_flag的前一个 和id 后一个与|拼合的
					// 假设飞行 存在的结构 ①D0938EE5C.2949|②hotflag|③E4B2A138C.2950\x|④rootflag
					// hotflag隔离的数据是 【 D0938EE5C.2949 】 和 【 E4B2A138C.2950 】到 【 rootflag】  需要处理的数据是 【E4B2A138C.2950】 
					
					// 假设飞行模式从音乐过来 存在的结构
					// 音乐频道外面热门部分 E4B2A138C.2997|hotflag|D0978DE84.7058|L98EDC303.7105\x|rootflag
					// hotflag隔离的数据是E4B2A138C.2997 和 D0978DE84.7058
					for (int i = num - 1; i >= 0; i--) {
						// Pushing from the end of tempQueue restores the original stack order,
						// because index 0 was the top.
						pidStack.push(tempQueue.elementAt(i));
						// Hotflag needs an id on each side. With rootflag, X.1, hotflag, Y.2 from
						// bottom to top, tempQueue is [Y.2, hotflag, X.1] and the pid is X.1.2.
						// The upper id must contain a dot, or substring(-1) throws.
						if (tempQueue.elementAt(i).equals(HOT_FLAG)&&(i>0)&&(i<(num-1))) {// 这个元素要给的
							String addPid = tempQueue.elementAt(i - 1);
							returnPid
									.append(
											tempQueue.elementAt(
													i + 1)/* search
																				 * 需要的
																				 * id
																				 */
									)
									.append(addPid.substring(addPid.indexOf(".")));
						}

					}

					break;

				} else {// 不是根节点就存下来
					tempQueue.add(buff);
				}
			}

		}

		return returnPid.toString();
	}

	/**
	 * 清楚主菜单的栈... 主要是用来清除操作的 热区的正常操作
	 * 
	 */
	public void clearPage() {

		if (pidStack != null && !pidStack.empty()) {
			String buff;
			while (true) {
				buff = pidStack.pop();
				// Removes the top segment including its rootflag. Inside a hot chain it stops at
				// hotflag, keeps it, and drops only the child ids.
				if (buff.equals(ROOT_FlAG)) { // 如果是根节点你就退出吧...
					break;
				}

				if (buff.equals(HOT_FLAG)) {// 如果在栈里面发现了hotflag就把 他放回去
					pidStack.push(HOT_FLAG);
					break;
				}
			}
		}
	}

	public void clearStack() {
		if (pidStack != null) {
			pidStack.clear();
		}
	}

	public int getStackSize() {
		return pidStack != null ? pidStack.size() : 0;
	}

	public boolean isHotRoot() {
		if (pidStack != null && !pidStack.empty() && pidStack.peek().equals(HOT_FLAG)) {
			return true;
		} else {
			return false;
		}
	}

}
