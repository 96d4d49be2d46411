/*
 * Static lookup data for BACnet point handling: integer property numbers, a block of codes in the
 * 0xFF00 range, object type numbers with display names, and engineering unit tables. The unit
 * tables work as a set. unit_desc holds one {start, count} row per group, unit_group names those
 * rows in the same order, and unit and unitStr give a long and a short name for each unit index.
 * The named unit constants near the end are indexes into those two arrays. Every member is static
 * and final, so callers read them through the class name.
 */
package bacnet;

/**
 * Holds no instance state, so no object of this class is needed to use any value, as in
 * bac_def.PRESENT_VALUE or bac_def.unitStr[i].
 */
public class bac_def
{
	// Present Offsets
	
	public static final int COV_INCREMENT = 22;
	/**
	 * Together with COV_INCREMENT above, these values match the BACnet property identifier
	 * numbers, for example 85 for present-value, 77 for object-name and 117 for units.
	 */
	public static final int DESCRIPTION = 28;
	public static final int HIGH_LIMIT = 45;
	public static final int LOW_LIMIT = 59;
	public static final int MAX_PRES_VALUE = 65;
	public static final int MIN_PRES_VALUE = 69;
	public static final int OBJECT_IDENTIFIER = 75;
	public static final int OBJECT_NAME = 77;
	public static final int OBJECT_TYPE = 79;
	public static final int OUT_OF_SERVICE = 81;
	public static final int PRESENT_VALUE = 85;
	public static final int RELIABILITY = 103;
	public static final int RELINQUISH_DEFAULT = 104;
	public static final int STATUS_FLAGS = 111;
	public static final int UNITSX = 117;
	
	// Mon Server constants
	public static final int BAC_OBJ_QTY = 0xFF00;
	/**
	 * The codes from BAC_OBJ_QTY on run from 0xFF00 (65280) to 0xFF06 (65286), far above the
	 * largest property number here (117), so the two sets of ints never overlap.
	 */
	public static final int BAC_SYS_NAME = 0xFF01;
	public static final int BAC_DEV_INSTANCE = 0xFF02;
	public static final int BAC_UDP_PORT = 0xFF03;
	public static final int BAC_BBMD_IP = 0xFF04;
	public static final int BAC_TTL = 0xFF05;
	public static final int BAC_OBJ_INDEX = 0xFF06;
	
	/**
	 * BAC_RPM is 0xFF28 (65320), 40 past 0xFF00, so 0xFF07 to 0xFF27 are not given a name in this
	 * class.
	 */
	public static final int BAC_RPM = 0xFF28;
	
	
	// BACnet object type values
	
	public static final int ANALOG_INPUT = 0;
	/**
	 * These object type values equal their positions in obj_type, so obj_type[BINARY_INPUT] is
	 * "BINARY INPUT".
	 */
	public static final int ANALOG_OUTPUT = 1;
	public static final int ANALOG_VALUE = 2;
	public static final int BINARY_INPUT = 3;
	public static final int BINARY_OUTPUT = 4;
	public static final int BINARY_VALUE = 5;

	/**
	 * The array is indexed by the object type number; its 18 names cover types 0 to 17. Any index
	 * outside 0..17 throws ArrayIndexOutOfBoundsException rather than returning a default name.
	 */
	public final static String [] obj_type  =
	{
		"ANALOG INPUT",
		"ANALOG OUTPUT",
		"ANALOG VALUE",
		"BINARY INPUT",
		"BINARY OUTPUT",
		"BINARY VALUE",
		"CALENDAR",
		"COMMAND",
		"DEVICE",
		"EVENT ENROLLMENT",
		"FILE 0",
		"GROUP",
		"LOOP",
		"MULTI STATE INPUT",
		"MULTI STATE OUTPUT",
		"NOTIFICATION CLASS",
		"PROGRAM",
		"SCHEDULE"
	};
	
	
	
	
	// BACnet unit descriptions 
	
	// starting offset, # of unit types in the group
	
	public final static int unit_desc [][] =
	{
		{0, 2},		// area = 0..n
		{2, 14},	// electrical = 0..n
		{16, 7},	// energy = 0..n
		{23, 2},	// enthalpy = 0..n
		{25, 3},	// frequency = 0..n
		{28, 2},	// humidity = 0..n
		{30, 4},	// length = 0..n
		{34, 5},	// light = 0..n
		{39, 3},	// mass = 0..n
		{42, 5},	// mass flow = 0..n
		{47, 6},	// power = 0..n
		{53, 9},	// pressure = 0..n
		{62, 5},	// temperature = 0..n
		{67, 7},	// time = 0...n
		{74, 5},	// velocitiy = 0...n
		{79, 5},	// volume = 0..n
		{84, 6},	// volume flow = 0..n
		{90, 15}	// others = 0..n
	};
	
	/**
	 * Entry i names row i of unit_desc; both have 18 entries. For example, i = 12 gives
	 * "Temperature" and row {62, 5}, which selects unit[62] to unit[66], from DEGREES_CELSIUS to
	 * DEGREE_DAYS_FAHRENHEIT.
	 */
	public final static String unit_group [] = 
	{
		"Area",
		"Electrical",
		"Energy",
		"Enthalpy",
		"Frequency",
		"Humidity",
		"Length",
		"Light",
		"Mass",
		"Mass Flow",
		"Power",
		"Pressure",
		"Temperature",
		"Time",
		"Velocity",
		"Volume",
		"Volumetric Flow",
		"Others"
	};


	/**
	 * The 105 names (indexes 0 to 104) are stored group by group, so the unit_desc rows tile the
	 * array with no gap or overlap. Each start equals the previous start plus count: 0+2=2,
	 * 2+14=16, and so on up to the last row {90, 15}, which ends at 90+15=105, the array length.
	 * Adding a unit inside a group means shifting the starts of every later row.
	 */
	public final static String [] unit =
	{
		"SQUARE_METERS",							// 0
		"SQUARE_FEET",								// 1
		"MILLIAMPERES",								// 2
		"AMPERES",									// 3
		"OHMS",										// 4
		"VOLTS",									// 5	
		"KILOVOLTS",								// 6	
		"MEGAVOLTS",								// 7
		"VOLT_AMPERES",								// 8
		"KILOVOLT_AMPERES",							// 9
		"MEGAVOLT_AMPERES",							// 10
		"VOLT_AMPERES_REACTIVE",					// 11
		"KILOVOLT_AMPERES_REACTIVE",				// 12
		"MEGAVOLT_AMPERES_REACTIVE",				// 13
		"DEGREES_PHASE",							// 14
		"POWER_FACTOR",								// 15
		"JOULES",									// 16
		"KILOJOULES",								// 17
		"WATT_HOURS",								// 18
		"KILOWATT_HOURS",							// 19
		"BTU",										// 20
		"THERM",									// 21
		"TON_HOR",									// 22
		"JOULES_PER_KILOGRAM_DRY_AIR",				// 23
		"BTU_PER_POUND_DRY_AIR",					// 24
		"CYCLES_PER_HOUR",							// 25
		"CYCLES_PER_MINUTE",						// 26
		"HERTZ",									// 27
		"GRAMS_OF_WATER_PER_KILOGRAM_DRY_AIR",		// 28
		"PERCENT_RELATIVE_HUMIDITY",				// 29
		"MILLIMETER",								// 30
		"METERS",									// 31
		"INCH",										// 32
		"FEET",										// 33
		"WATTS_PER_SQUARE_FOOT",					// 34
		"WATTS_PER_SQUARE_METER",					// 35
		"LUMEN",									// 36
		"LUX",										// 37
		"FOOT_CANDLES",								// 38
		"KILOGRAMS",								// 39
		"POUNDS_MASS" ,								// 40
		"TONS",										// 41
		"KILOGRAMS_PER_SECOND",						// 42
		"KILOGRAMS_PER_MINUTE",						// 43
		"KILOGRAMS_PER_HOUR",						// 44
		"POUNDS_MASS_PER_MINUTE",					// 45
		"POUNDS_MASS_PER_HOUR",						// 46
		"WATTS",									// 47
		"KILOWATTS",								// 48
		"MEGAWATTS",								// 49
		"BTU_PER_HOUR",								// 50
		"HORSEPOWER",								// 51
		"TONS_REFRIGERATIONS",						// 52
		"PASCALS",									// 53
		"KILOPASCAL",								// 54
		"BAR",										// 55
		"POUNDS_FORCE_PER_SQUARE_INCH",				// 56
		"CENTIMETERS_OF_WATER",						// 57
		"INCHES_OF_WATER",							// 58
		"MILLIMETERS_OF_MERCURY",					// 59
		"CENTIMETERS_OF_MERCURY",					// 60
		"INCHES_OF_MERCURY",						// 61
		"DEGREES_CELSIUS",							// 62
		"DEGREES_KELVIN",							// 63
		"DEGREES_FAHRENHEIT",						// 64
		"DEGREE_DAYS_CELSIUS",						// 65
		"DEGREE_DAYS_FAHRENHEIT",					// 66
		"YEAR",										// 67
		"MONTH",									// 68
		"WEEK",										// 69
		"DAY",										// 70
		"HOUR",										// 71
		"MINUTE",									// 72
		"SECOND",									// 73
		"METERS_PER_SECOND",						// 74
		"KILOMETERS_PER_HOUR",						// 75
		"FEET_PER_SECOND",							// 76
		"FEET_PER_MINUTE",							// 77
		"MILES_PER_HOUR",							// 78
		"CUBIC_FEET",								// 79
		"CUBIC_METERS",								// 80
		"IMPERIAL_GALLONS",							// 81
		"LITERS",									// 82
		"US_GALLONS",								// 83
		"CUBIC_FEET_PER_MINUTE",					// 84
		"CUBIC_METERS_PER_SECOND",					// 85
		"IMPERIAL_GALLONS_PER_MINUTE",				// 86
		"LITERS_PER_SECOND",						// 87
		"LITERS_PER_MINUTE",						// 88
		"US_GALLONS_PER_MINUTE",					// 89
		"DEGREES_ANGULAR",							// 90
		"DEGREES_CELSIUS_PER_HOUR",					// 91
		"DEGREES_CELSIUS_PER_MINUTE",				// 92
		"DEGREES_FAHRENHEIT_PER_HOUR",				// 93
		"DEGREES_FAHRENHEIT_PER_MINUTE",			// 94
		"NO_UNITS",									// 95
		"PARTS_PER_MILLION",						// 96
		"PARTS_PER_BILLION",						// 97
		"PERCENT",									// 98
		"PERCENT_PER_SECOND",						// 99
		"PER_MINUTE",								// 100
		"PER_SECOND",								// 101
		"PSI_PER_DEGREE_FAHRENHEIT",				// 102
		"RADIANS",									// 103
		"REVOLUTIONS_PER_MINUTE",					// 104

	};
	
	/**
	 * Short labels parallel to unit, with the same index for the same unit: unit[29] is
	 * PERCENT_RELATIVE_HUMIDITY and unitStr[29] is "%RH". Both arrays must be kept the same length
	 * and order.
	 */
	public static final String unitStr [] =
	{
		"SqM",								// 0
		"SqFt",								// 1
		"mA",								// 2
		"A",								// 3
		"Ohms",								// 4
		"V",								// 5
		"KV",								// 6
		"MV",								// 7
		"VA",								// 8
		"KVA",								// 9
		"MVA",								// 10
		"VAR",								// 11
		"KVAR",								// 12
		"MVAR",								// 13
		"Deg Ph",							// 14
		"PF",								// 15
		"J",								// 16
		"KJ",								// 17
		"WH",								// 18
		"KWH",								// 19
		"BTU",								// 20
		"THERM",							// 21
		"T_HOR",							// 22
		"J/KgDA",							// 23
		"BTU/LbDA",							// 24
		"CPH",								// 25
		"CPM",								// 26
		"Hz",								// 27
		"gW/KgDA",							// 28
		"%RH",								// 29
		"mm",								// 30
		"m",								// 31
		"in",								// 32
		"ft",								// 33
		"W/SqF",							// 34
		"W/SqM",							// 35
		"LUMEN",							// 36
		"LUX",								// 37
		"FtCdl",							// 38
		"Kg",								// 39
		"Lbm" ,								// 40
		"TONS",								// 41
		"Kg/sec",							// 42
		"Kg/min",							// 43
		"Kg/hr",							// 44
		"Lbm/min",							// 45
		"Lbm/hr",							// 46
		"W",								// 47
		"KW",								// 48
		"MW",								// 49
		"BTU/hr",							// 50
		"HP",								// 51
		"Tons R",							// 52
		"Ps",								// 53
		"KPs",								// 54
		"BAR",								// 55
		"Lb/SqIn",							// 56
		"cmH2O",							// 57
		"inH2O",							// 58
		"mmHg",								// 59
		"cmHg",								// 60
		"inHg",								// 61
		"DegC",								// 62
		"DegK",								// 63
		"DegF",								// 64
		"DegDC",							// 65
		"DegDF",							// 66
		"yr",								// 67
		"mo",								// 68
		"wk",								// 69
		"d",								// 70
		"hr",								// 71
		"min",								// 72
		"sec",								// 73
		"M/sec",							// 74
		"KM/hr",							// 75
		"Ft/sec",							// 76
		"Ft/min",							// 77
		"MPH",								// 78
		"CuFt",								// 79
		"CuM",								// 80
		"IMGal",							// 81
		"L",								// 82
		"USGal",							// 83
		"CuFt/min",							// 84
		"CuM/sec",							// 85
		"IMGal/min",						// 86
		"L/sec",							// 87
		"L/min",							// 88
		"USGal/min",						// 89
		"Deg",								// 90
		"DegC/hr",							// 91
		"DegC/min",							// 92
		"DegF/hr",							// 93
		"DegF/min",							// 94
		"NO_UNITS",							// 95
		"ppm",								// 96
		"ppb",								// 97
		"%",								// 98
		"%/sec",							// 99
		"/min",								// 100
		"/sec",								// 101
		"PSI/DegF",							// 102
		"RAD",								// 103
		"RPM"								// 104

	};
	
	// static values 
	
	public static final int MILLIAMPERES = 2;
	/**
	 * These constants are indexes into unit and unitStr. For example, MILLIAMPERES = 2 selects
	 * "MILLIAMPERES" and "mA", and AMPERES = 3 selects "AMPERES" and "A".
	 */
	public static final int AMPERES = 3;
	
	public static final int VOLTS = 5;
	
	/**
	 * 62 is the start of the Temperature row {62, 5}, and 64 is two entries later; unitStr gives
	 * "DegC" and "DegF".
	 */
	public static final int DEGREES_CELCIUS = 62;
	public static final int DEGREES_FARENHEIT = 64;
	
	/**
	 * 95 falls in the Others row {90, 15}, which spans indexes 90 to 104; unitStr[95] is
	 * "NO_UNITS" unchanged.
	 */
	public static final int NO_UNITS = 95;
	

	
	

}
