/*
 * Wraps support-library menu items and submenus as platform MenuItem and SubMenu objects. It keeps
 * one wrapper per wrapped object, so repeated lookups return the same wrapper instance. Objects
 * that are not support types pass through unchanged.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import supportmenu.SupportMenuItem;
import supportmenu.SupportSubMenu;

import maps.WrapperMap;

/**
 * Subclasses share the context and both caches. The caches start null and are created on the first
 * wrap, so an instance that never sees a support type allocates no map.
 */
public abstract class MenuWrapper {
    public final Context context;
    public WrapperMap<SupportMenuItem, MenuItem> menuItemCache;
    public WrapperMap<SupportSubMenu, SubMenu> subMenuCache;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * The cache is keyed by the support item itself, so two calls with the same item return the
     * identical wrapper. A null argument fails the instanceof check and comes back as null.
     */
    public final MenuItem wrapMenuItem(MenuItem object) {
        if (object instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem)object;
            if (this.menuItemCache == null) {
                this.menuItemCache = new WrapperMap<>();
            }

            MenuItem supportWrapper = this.menuItemCache.get(supportMenuItem);
            if (supportWrapper == null) {
                supportWrapper = new MenuItemWrapper(this.context, supportMenuItem);
                this.menuItemCache.put(supportMenuItem, supportWrapper);
            }

            return supportWrapper;
        } else {
            return object;
        }
    }

    /**
     * Follows the same pattern as wrapMenuItem but with its own cache, so menu items and submenus
     * never share entries.
     */
    public final SubMenu wrapSubMenu(SubMenu object) {
        if (object instanceof SupportSubMenu) {
            SupportSubMenu supportSubMenu = (SupportSubMenu)object;
            if (this.subMenuCache == null) {
                this.subMenuCache = new WrapperMap<>();
            }

            SubMenu supportWrapper = this.subMenuCache.get(supportSubMenu);
            if (supportWrapper == null) {
                supportWrapper = new SubMenuWrapper(this.context, supportSubMenu);
                this.subMenuCache.put(supportSubMenu, supportWrapper);
            }

            return supportWrapper;
        } else {
            return object;
        }
    }
}
