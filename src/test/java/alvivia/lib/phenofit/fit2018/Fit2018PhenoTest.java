/*
 * Checks the phenology model by building four phases with pheno and a frost porter with porter.
 * Each test then feeds daily climate records through run, one date after the other. Stages,
 * competences, frost hardiness and event dates build up only over the days a test feeds in, so
 * every test makes its own model and porter. The main test captures standard output to compare
 * main's two date conversions, and another test checks the date arithmetic across leap years
 * directly.
 */
package alvivia.lib.phenofit.fit2018;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.lib.phenofit.fit2018.function.Fit2018FrostFunction;
import alvivia.lib.phenofit.fit2018.function.Fit2018SumFunction;
import alvivia.util.Fit2018Date;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The phenology model (the date comparison main, a daily run over a year) and its rules: date
 * conversion across leap years, the phase sequence and frost.
 */
class Fit2018PhenoTest {

	/** Plainest day climate: a mean and a minimum temperature. */
	record Day(double tmean, double tmin) implements FitlibClimateDayInterface {
		/**
		 * Both accessors return the record components unchanged, so a test sets a day directly:
		 * Day(0, -8) is a mean of 0 and a minimum of -8.
		 */
		public double getTmin() { return tmin; }
		public double getTmean() { return tmean; }
	}

	/**
	 * Leaf and flower development each get a stage 1 and a stage 2 sum function; the two later
	 * phases name their organ's development phase as the one before them.
	 */
	static Fit2018Pheno pheno(Fit2018Date start) throws Exception {
		String leaf = Fit2018AnnualCycle.TYPE_LEAF, flower = Fit2018AnnualCycle.TYPE_FLOWER;
		Fit2018DevelopmentPhase leafDev = new Fit2018DevelopmentPhase("LEAF_DEVELOPMENT_PHASE", leaf, null,
				new Fit2018Stage(1, new Fit2018SumFunction(true, 5, 40)),
				new Fit2018Stage(2, new Fit2018SumFunction(false, 5, 100)));
		Fit2018DevelopmentPhase flowerDev = new Fit2018DevelopmentPhase("FLOWER_DEVELOPMENT_PHASE", flower, null,
				new Fit2018Stage(1, new Fit2018SumFunction(true, 5, 50)),
				new Fit2018Stage(2, new Fit2018SumFunction(false, 5, 150)));
		// Senescence gets leafDev and fructification gets flowerDev as their preceding phase; the
		// phase test shows senescence becoming active once leaf development has finished.
		List<Fit2018DevelopmentPhase> phases = new ArrayList<>(List.of(leafDev, flowerDev,
				new Fit2018DevelopmentPhase("LEAF_SENESCENCE_PHASE", leaf, leafDev,
						new Fit2018Stage(3, new Fit2018SumFunction(false, 0, 2500))),
				new Fit2018DevelopmentPhase("FRUCTIFICATION_PHASE", flower, flowerDev,
						new Fit2018Stage(3, new Fit2018SumFunction(false, 5, 100)),
						new Fit2018Stage(4, new Fit2018SumFunction(false, 5, 1000)))));
		return new Fit2018Pheno(start, phases, true);
	}

	static Fit2018PhenoPorter porter() {
		// Leaves and flowers share -25 as the first frost limit; the frost test shows hardiness
		// reaching the second value, -3 or -2, once dormancy is broken.
		return new Fit2018PhenoPorter(true, 0.1, 0.1,
				new Fit2018FrostFunction(Fit2018AnnualCycle.TYPE_LEAF, -25, -3),
				new Fit2018FrostFunction(Fit2018AnnualCycle.TYPE_FLOWER, -25, -2));
	}

	@Test
	void mainComparesBothConversionsForEveryDay() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes every line main prints land in bytes; the finally puts the real stream
		// back even when main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			Fit2018Pheno.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \R splits on any line break sequence, so the count does not depend on the platform's
		// separator.
		String[] lines = bytes.toString().split("\\R");
		assertEquals(1227, lines.length);
		// Both conversions count from day 1 of the year after 2017: 2017 day 244 gives 244 - 365 =
		// -121, and 2019 day 365 gives 365 + 365 = 730.
		assertEquals("[Fit2018Pheno] 2017.244.0: -121.0 / -121.0", lines[1]);
		assertEquals("[Fit2018Pheno] 2019.365.0: 730.0 / 730.0", lines[852]);
		// For 2020 day 1 the first conversion still gives 731, while the second one prints an
		// exception in its place.
		assertTrue(lines[853].startsWith("[Fit2018Pheno] 2020.1.0: 731.0 / java.lang.Exception"), lines[853]);
		assertEquals("[Fit2018Pheno] end-of-main", lines[1226]);
	}

	@Test
	void aYearOfDailyClimateSetsTheEventDatesInOrder() throws Exception {
		Fit2018Date start = Fit2018Date.getInstance(2017, 244);
		Fit2018Pheno ph = pheno(start);
		Fit2018PhenoPorter porter = porter();
		// 480 days from 2017 day 244 run into late 2018, covering a winter for dormancy break and
		// the spring and summer for the later stages.
		for (Fit2018Date d : Fit2018Date.nDaysDayList(start, 480)) {
			// Cosine with its minimum on day 15: a mean of 10 - 12 = -2 in mid-January, 10 + 12 =
			// 22 near day 197, and a minimum 4 below the mean.
			double t = 10 - 12 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.0);
			ph.run(porter, new Day(t, t - 4), d, ph);
		}
		Fit2018Date[] leafOrder = { ph.getFit2018LeafDormancyBreakDate(), ph.getFit2018LeafUnfoldingDate(),
				ph.getFit2018LeafSenescenceDate() };
		Fit2018Date[] flowerOrder = { ph.getFit2018FlowerDormancyBreakDate(), ph.getFit2018FloweringDate(),
				ph.getFit2018FruitGrowthInitDate(), ph.getFit2018FruitMaturationDate() };
		for (Fit2018Date[] dates : new Fit2018Date[][] { leafOrder, flowerOrder }) {
			// Starting at 1 compares each date with the one before it, so the dormancy break is
			// checked only as the first term of a comparison.
			for (int i = 1; i < dates.length; i++) {
				assertNotNull(dates[i]);
				assertTrue(dates[i].greaterThan(dates[i - 1]), dates[i - 1] + " then " + dates[i]);
			}
		}
		assertEquals(2018, ph.getFit2018LeafUnfoldingDate().getYear());
		assertTrue(ph.isSetFruitMaturationDate());
		assertEquals(1, ph.getLeafGrowthCompetence());
		assertEquals(1, ph.getUnfoldingState());
		// By the last day the leaves have senesced, so the leaf index is 0; the fruit index is
		// whatever flower frost left undamaged.
		assertFalse(ph.isDeciduousWithLeaves());
		assertEquals(0, ph.getLeafIndex(), 1e-9);
		assertTrue(ph.getMaturationIndex() > 0);
		assertEquals(1 - ph.getFlowerFrostDamage(), ph.getFruitIndex(), 1e-9);
	}

	@Test
	void datesConvertAcrossLeapYears() throws Exception {
		// From 2020 day 1, 367 days cover all 366 days of the leap year plus 2021 day 1.
		assertEquals(366, Fit2018Date.nDaysDayList(Fit2018Date.getInstance(2020, 1), 367).stream()
				.filter(d -> d.getYear() == 2020).count());
		// 2100 is divisible by 100 but not by 400, so it has 365 days and its last day is followed
		// by 2101 day 1.
		assertEquals(Fit2018Date.getInstance(2101, 1), Fit2018Date.nDaysDayList(Fit2018Date.getInstance(2100, 365), 2).get(1));
		Fit2018Pheno ph = pheno(Fit2018Date.getInstance(2019, 1));
		// The reference year is the one after the start year, 2020 here: 2019 day 300 maps to 300
		// - 365 = -65, and 2021 day 10 to 10 + 366.
		assertEquals(-65, ph.getPhenofit4Date(2019, 300));
		assertEquals(10, ph.getPhenofit4Date(2020, 10));
		assertEquals(10 + 366, ph.getPhenofit4Date(2021, 10));
		assertEquals(10 + 366 + 365, ph.getPhenofit4Date(2022, 10));
		// A date in the start year's preceding year throws.
		assertThrows(Exception.class, () -> ph.getPhenofit4Date(2018, 10));
		// The former conversion throws for 2022, which the current one maps to 10 + 366 + 365 =
		// 741.
		assertThrows(Exception.class, () -> ph.formerGetPhenofit4Date(2022, 10));
		// Days are counted from day 1 of the given year: 2019 day 364 maps to 364 - 365 = -1, and
		// 2021 day 1 comes after the 366 days of 2020, so it maps to 367.
		assertEquals(-1, Fit2018Date.getRelativeDayOfYear(2020, Fit2018Date.getInstance(2019, 364)));
		assertEquals(367, Fit2018Date.getRelativeDayOfYear(2020, Fit2018Date.getInstance(2021, 1)));
	}

	@Test
	void phasesFollowEachOtherAndStagesOneAnother() throws Exception {
		Fit2018Date start = Fit2018Date.getInstance(2017, 300);
		Fit2018Pheno ph = pheno(start);
		Fit2018PhenoPorter porter = porter();
		Fit2018DevelopmentPhase leafDev = ph.getDevelopmentPhase("LEAF_DEVELOPMENT_PHASE");
		Fit2018DevelopmentPhase senescence = ph.getDevelopmentPhase("LEAF_SENESCENCE_PHASE");
		assertEquals(0, ph.getLeafStage());
		assertFalse(senescence.isActive());
		List<Fit2018Date> days = Fit2018Date.nDaysDayList(start, 60);
		// warm days do not force the leaves before their dormancy is broken
		for (Fit2018Date d : days.subList(0, 20)) ph.run(porter, new Day(20, 15), d, ph);
		assertEquals(0, ph.getUnfoldingState());
		assertFalse(ph.isSetLeafDormancyBreakDate());
		// Forty days at 0 break leaf dormancy on exactly the last of them, day 59 of the list.
		for (Fit2018Date d : days.subList(20, 60)) ph.run(porter, new Day(0, 0), d, ph);
		assertEquals(days.get(59), ph.getFit2018LeafDormancyBreakDate());
		assertEquals(1, ph.getLeafStage());
		assertEquals(0.8, ph.getFlowerGrowthCompetence(), 1e-9);
		Fit2018Date d = days.get(59);
		// Each pass first moves d one day on, taking element 1 of a two-day list from d, and then
		// runs it; after five warm days leaf unfolding falls on the final d.
		for (int i = 0; i < 5; i++) ph.run(porter, new Day(25, 15), d = Fit2018Date.nDaysDayList(d, 2).get(1), ph);
		assertEquals(d, ph.getFit2018LeafUnfoldingDate());
		assertTrue(leafDev.isFinished() && senescence.isActive());
		assertEquals(2, ph.getLeafStage());
		assertTrue(ph.isDeciduousWithLeaves());
		assertThrows(Exception.class, () -> ph.getDevelopmentPhase("NONE"));
		// Leaf development has only stages 1 and 2, so asking for stage 3 throws.
		assertThrows(Exception.class, () -> leafDev.stage(3));
	}

	@Test
	void frostDamagesMoreOnceDormancyIsBrokenAndCombinesOverDays() throws Exception {
		Fit2018Date start = Fit2018Date.getInstance(2017, 300);
		Fit2018Pheno ph = pheno(start);
		Fit2018PhenoPorter porter = porter();
		List<Fit2018Date> days = Fit2018Date.nDaysDayList(start, 60);
		ph.run(porter, new Day(-10, -20), days.get(0), ph);
		// After one day with a minimum of -20, leaf hardiness is -25 + 22/40 = -24.45. That is
		// still below the minimum, so there is no damage and the leaf index stays 1.
		assertEquals(-25 + 22 / 40.0, ph.getLeafFrostHardiness(), 1e-9);
		assertEquals(0, ph.getLeafFrostDamage());
		assertEquals(1, ph.getLeafIndex());
		for (Fit2018Date d : days.subList(1, 50)) ph.run(porter, new Day(0, 0), d, ph);
		// After 49 more days at 0, dormancy is broken and hardiness sits at the porter's second
		// limits.
		assertEquals(-3, ph.getLeafFrostHardiness(), 1e-9);
		assertEquals(-2, ph.getFlowerFrostHardiness(), 1e-9);
		ph.run(porter, new Day(0, -8), days.get(50), ph);
		// A minimum of -8 against a hardiness of -3 takes half the leaves.
		assertEquals(0.5, ph.getLeafFrostDamage(), 1e-9);
		assertEquals(0.5, ph.getLeafIndex(), 1e-9);
		ph.run(porter, new Day(0, -8), days.get(51), ph);
		// A second such day damages half of what is left, which combines to 1 - 0.5 × 0.5 = 0.75.
		assertEquals(0.75, ph.getLeafFrostDamage(), 1e-9);
		assertEquals(1 - ph.getFlowerFrostDamage(), ph.getFruitIndex(), 1e-9);
		ph.run(porter, new Day(0, -40), days.get(52), ph);
		assertEquals(1, ph.getFlowerFrostDamage());
		// -40 destroys every flower, yet the fruit index is held at 0.0001 instead of 1 - 1 = 0.
		assertEquals(0.0001, ph.getFruitIndex());
	}
}
