/*
 * Checks that the line-to-bean mappers of ldr2, ldr3 and ldr4 fill a bean's instance fields in
 * declaration order. getBean takes a comma-separated line, and ldr3's getBeanByString takes a
 * pipe-separated one.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Lines to beans in ldr2, ldr3 and ldr4: a static field, such as a serialVersionUID, takes no column. */
public class RefAssignTest {
    public static class Bean {
        /**
         * The static field comes first in the class. If it took a column, "x" would go to it and
         * every later column would shift one field.
         */
        private static final long serialVersionUID = 1L;
        private String a;
        private Integer b;

        public void setA(String a) {
            this.a = a;
        }

        public void setB(Integer b) {
            this.b = b;
        }
    }

    @Test
    public void columnsGoToTheInstanceFieldsInOrder() throws Exception {
        for (Bean bean : new Bean[] {new RefAssign().getBean("x,5", Bean.class), new RefAssign().getBeanByString("x|5", Bean.class),
                new cn.synoza.bigdata.bdcsc.core.service.ldr2.util.RefAssign().getBean("x,5", Bean.class),
                new cn.synoza.bigdata.bdcsc.core.service.ldr4.util.RefAssign().getBean("x,5", Bean.class)}) {
            // The nested class lets the test read the private fields directly. The column "5" must
            // arrive converted to an Integer.
            assertEquals("x", bean.a);
            assertEquals(Integer.valueOf(5), bean.b);
        }
    }
}
