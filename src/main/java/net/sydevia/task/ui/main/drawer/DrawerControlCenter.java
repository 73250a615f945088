package net.sydevia.task.ui.main.drawer;

/**
 * Side-menu control: toggling, closing on the back key, and locking the menu so it cannot open.
 */
public interface DrawerControlCenter {

    /**
     * 切换菜单的折叠与展开
     */
    void toggleDrawer();

    /**
     * 当菜单被展开时，点击返回键先关闭菜单
     *
     * @return true：拦截返回键的点击事件
     */
    boolean handBackPressed();

    /**
     * 设置侧滑菜单是否可用
     *
     * @param enable true:可用，false:不可用
     */
    void setEnable(boolean enable);

}
