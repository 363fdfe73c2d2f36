/*
 * Opens the b_2 database with three entity classes and keeps one table handle per class. The
 * nested holder builds the single shared instance when it is first loaded. If setup throws, the
 * error is reported and any handle not yet assigned stays null.
 */
package com.getui.gtc.e;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.db.DbManager;

public final class c_2 {
    public d a;
    private e c;
    public com.getui.gtc.e.a_2 b;

    private c_2() {
        try {
            DbManager.init(GtcProvider.context(), b_2.class,
                    // 数据表 实体类
                    com.getui.gtc.e.a_2.class, d.class, e.class);

            a = DbManager.getTable(b_2.class, d.class);
            c = DbManager.getTable(b_2.class, e.class);
            b = DbManager.getTable(b_2.class, com.getui.gtc.e.a_2.class);
        } catch (Throwable t) {
            com.getui.gtc.i.c.a_2.b(t);
        }
    }

    public static final class a_2 {
        private static c_2 a = new c_2();

        public static c_2 a() {
            return a;
        }
    }

}
