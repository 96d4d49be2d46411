/*
 * Checks that the unit groups split the unit list into consecutive runs, and that sample constants
 * index the names expected in the unit and object type tables.
 */
package bacnet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class bac_defTest {
	@Test
	public void unitGroupsCoverTheUnitTablesInOrder() {
		assertEquals(bac_def.unit_group.length, bac_def.unit_desc.length);
		assertEquals(bac_def.unit.length, bac_def.unitStr.length);
		int next = 0;
		// Each group starts where the earlier ones end: groups {0,3} and {3,2} cover units 0 to 4,
		// so next ends at 5.
		for (int[] group : bac_def.unit_desc) {
			assertEquals(next, group[0]);
			next += group[1];
		}
		assertEquals(bac_def.unit.length, next);
		assertEquals("DEGREES_CELSIUS", bac_def.unit[bac_def.DEGREES_CELCIUS]);
		assertEquals("NO_UNITS", bac_def.unit[bac_def.NO_UNITS]);
		assertEquals("BINARY VALUE", bac_def.obj_type[bac_def.BINARY_VALUE]);
	}
}
