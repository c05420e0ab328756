/*
 * Drives the crown map thinning dialog and the windows it opens as a user would. Each test builds
 * a 30 x 30 m stand through groups, runs Swing work on the event thread through onEdt, and finds
 * components by type or button text. Tree picking runs in the background, so the tests poll from
 * the test thread with sleeps until the marked trees or the dialog's buttons show it has ended.
 * Profile panel tests build the panel through profile and read its mean tree table cell by cell.
 * find is public and also serves the parameter panel tests.
 */
package alvivia.lib.simcp.gui.crownmap;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.kernel.GModel;
import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.gui.treegroup.TreeGroupsDialog;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpPhenotype;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import simcop.model.SimcopModel;

public class CrownMapIntervenerDialogTest {

	/**
	 * MouseEvent is initialised before a window shows: its initialisation takes the AWT lock, which
	 * the X event thread may hold while it waits for that same class.
	 */
	@BeforeAll
	static void initMouseEvent() throws Exception {
		// Class.forName loads and initialises the class on the test thread, before any window
		// exists.
		Class.forName(MouseEvent.class.getName());
	}

	/** The components of this type inside the container, in the order they were added. */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A JMenu keeps its items in its popup, not among its children, so getMenuComponents is
		// used to reach them. This is how button finds Copy and Paste.
		Component[] children = container instanceof javax.swing.JMenu ? ((javax.swing.JMenu) container).getMenuComponents() : container.getComponents();
		for (Component c : children) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			// The descent follows the match check, so a matching container comes before its own
			// descendants, siblings keep their added order, and matching containers are searched
			// too.
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		// Returns the first button in find's order whose text equals the given text; buttons
		// without text never match, and none matching throws NoSuchElementException.
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	/** A 30 x 30 m stand of 90 trees. */
	static SizeClassGroups groups(GModel model) throws Exception {
		// The plot size is changed on the model's own settings before the initial scene is built
		// from them.
		SimcpInitialParameters p = (SimcpInitialParameters) model.getSettings();
		p.plotWidth = 30;
		p.plotHeight = 30;
		return new SizeClassGroups(model, p.buildInitScene(model));
	}

	static void click(Component c, Point p) {
		// Sends a single MOUSE_CLICKED event with a click count of 1 and no modifiers, dispatched
		// at once on the calling thread, with no press or release before it.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1, false));
	}

	/**
	 * Returns the first visible window of that type that passes the test, or null when there is
	 * none.
	 */
	static <T extends Window> T window(Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isVisible() && test.test(type.cast(w))) {
				return type.cast(w);
			}
		}
		return null;
	}

	private static void onEdt(ThrowingRunnable r) throws Exception {
		// Exceptions thrown on the event thread are kept in a one-element array and rethrown on
		// the calling thread. Errors such as failed assertions are left to invokeAndWait, which
		// wraps them in an InvocationTargetException.
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
	}

	/**
	 * Like Runnable, but it may throw checked exceptions, so test bodies inside onEdt can call
	 * methods that declare them.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	void marksPicksAnalysesCopiesAndValidates() throws Exception {
		SizeClassGroups groups = groups(new SimcopModel(new SimcpInitialParameters()));
		CrownMapIntervenerDialog dialog = new CrownMapIntervenerDialog();
		SimcpTree tree = groups.scene.getTrees().iterator().next();
		onEdt(() -> {
			dialog.setData(groups);
			dialog.setVisible(true);
			CrownMapPanel map = find(dialog.getContentPane(), CrownMapPanel.class).get(0);
			double cell = groups.scene.getCrownMap().getCellDimension();
			// The map draws 4 pixels per cell: the tree's position divided by the cell size is its
			// cell, and times 4 is its pixel.
			Point apex = new Point((int) (tree.getX() / cell * 4), (int) (tree.getY() / cell * 4));
			// a click marks the tree, a second one unmarks it
			click(map, apex);
			assertEquals(tree.getId(), groups.lastClickedId);
			assertTrue(groups.treesToThin.ids.contains(tree.getId()));
			click(map, apex);
			assertFalse(groups.treesToThin.ids.contains(tree.getId()));
			// copy, change, paste the picker parameters
			JTextField target = find(dialog.getContentPane(), JTextField.class).stream().filter(f -> "600".equals(f.getText())).findFirst().orElseThrow();
			((JMenuItem) button(dialog.getJMenuBar().getMenu(0), "Copy")).doClick();
			target.setText("300");
			((JMenuItem) button(dialog.getJMenuBar().getMenu(0), "Paste")).doClick();
			assertEquals(600, Double.parseDouble(target.getText()));
			// The click starts picking in the background and returns at once.
			button(dialog.getContentPane(), "Select trees").doClick();
		});
		// 90 trees on 0.09 ha, 600 left per ha: 36 picked in background
		long end = System.currentTimeMillis() + 10000;
		// Polling from the test thread leaves the event thread free while the picking runs. After
		// 10 s the loop gives up, and the next assertion then fails.
		while (groups.treesToThin.ids.size() != 36 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		onEdt(() -> {
			assertEquals(36, groups.treesToThin.ids.size());
			JTextArea result = find(dialog.getContentPane(), JTextArea.class).get(0);
			assertTrue(result.isVisible() && result.getText().contains("36 trees picked"), result.getText());
			button(dialog.getContentPane(), "Numbers").doClick();
			JTable figures = find(window(ThinAnalysisDialog.class, d -> true).getContentPane(), JTable.class).get(0);
			// The first row reads 1000 stems per ha before, 400 removed and 600 left: 90 trees on
			// 0.09 ha, of which 36 are picked.
			assertEquals("1000.00", figures.getValueAt(0, 1));
			assertEquals("400.00", figures.getValueAt(0, 2));
			assertEquals("600.00", figures.getValueAt(0, 3));
			// OK validates the dialog and disposes it, while the picked trees stay marked.
			button(dialog.getContentPane(), "OK").doClick();
			assertTrue(dialog.isValidDialog());
			assertFalse(dialog.isDisplayable());
			assertEquals(36, groups.treesToThin.ids.size());
		});
	}

	/** Waits until the picking started by "Select trees" has ended. */
	private static void awaitPicking(CrownMapIntervenerDialog dialog) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// A one-element array lets the lambda run on the event thread set the flag the loop reads.
		boolean[] ended = new boolean[1];
		while (!ended[0] && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			// Picking counts as ended once a button reads Select trees again, and the check runs
			// on the event thread where the components are read.
			onEdt(() -> ended[0] = find(dialog.getContentPane(), AbstractButton.class).stream().anyMatch(b -> "Select trees".equals(b.getText())));
		}
	}

	@Test
	void aStoppedOrEmptyPickingHidesItsProgressBar() throws Exception {
		SizeClassGroups groups = groups(new SimcopModel(new SimcpInitialParameters()));
		CrownMapIntervenerDialog dialog = new CrownMapIntervenerDialog();
		JProgressBar progress = find(dialog.getContentPane(), JProgressBar.class).get(0);
		onEdt(() -> {
			dialog.setData(groups);
			dialog.setVisible(true);
			button(dialog.getContentPane(), "Select trees").doClick();
			// Stop follows in the same event-thread task, so the picking is interrupted before it
			// can finish.
			button(dialog.getContentPane(), "Stop").doClick();
		});
		awaitPicking(dialog);
		onEdt(() -> {
			assertFalse(progress.isVisible());
			assertTrue(find(dialog.getContentPane(), JTextArea.class).get(0).getText().contains("Interrupted"));
			// a wrong target: the picker gives no result
			find(dialog.getContentPane(), JTextField.class).stream().filter(f -> "600".equals(f.getText())).findFirst().orElseThrow().setText("many");
			button(dialog.getContentPane(), "Select trees").doClick();
		});
		awaitPicking(dialog);
		onEdt(() -> {
			assertFalse(progress.isVisible());
			assertTrue(groups.treesToThin.ids.isEmpty());
			// the wrong number message goes with its dialog
			dialog.dispose();
		});
	}

	@Test
	void treeGroupsDialogRecolorsTheCrownMapAndSelectsTheMarkedGroup() throws Exception {
		SizeClassGroups groups = groups(new SimcopModel(new SimcpInitialParameters()));
		CrownMapIntervenerDialog dialog = new CrownMapIntervenerDialog();
		SimcpTree tree = groups.scene.getTrees().iterator().next();
		// The tree is marked before the dialog receives the groups.
		groups.treesToThin.ids.add(tree.getId());
		onEdt(() -> {
			dialog.setData(groups);
			dialog.setVisible(true);
			button(dialog.getContentPane(), "Groups").doClick();
			TreeGroupsDialog groupsDialog = window(TreeGroupsDialog.class, d -> true);
			JTable table = find(groupsDialog.getContentPane(), JTable.class).get(0);
			assertEquals(3, table.getRowCount());
			assertEquals("Trees to thin", table.getValueAt(1, 0));
			// Setting the colour cell of the Trees to thin row to yellow recolours the map.
			table.setValueAt(Color.YELLOW, 1, 1);
			CrownMapPanel map = find(dialog.getContentPane(), CrownMapPanel.class).get(0);
			// Painting into an image lets the test read the colours actually drawn.
			BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
			map.paint(image.getGraphics());
			// the apex cell of the marked tree is drawn darker than its group color
			int cell = (int) (4 / groups.scene.getCrownMap().getCellDimension());
			assertEquals(Color.YELLOW.darker().getRGB(),
					image.getRGB((int) (tree.getX() * cell) / 4 * 4 + 1, (int) (tree.getY() * cell) / 4 * 4 + 1));
			// Selecting the third row makes trees to prune the selected group.
			table.setRowSelectionInterval(2, 2);
			assertSame(groups.treesToPrune, groups.selectedGroup);
			dialog.dispose();
			groupsDialog.dispose();
			// no colour chooser is left to keep Swing alive
			assertTrue(Arrays.stream(Window.getWindows())
					.noneMatch(w -> w.isDisplayable() && w instanceof Dialog && "Color".equals(((Dialog) w).getTitle())));
		});
	}

	/** A profile panel of the groups in the window, updated as the crown map dialog does. */
	private static Tree3DProfilePanel profile(JDialog window, SizeClassGroups groups) {
		Tree3DProfilePanel panel = new Tree3DProfilePanel();
		panel.setData(window, groups);
		panel.update(null, null);
		return panel;
	}

	@Test
	void profilePanelHandsTheMeanTreesToThe3DPreviewOrTellsItIsNotAvailable() throws Exception {
		SizeClassGroups groups = groups(new SimcopModel(new SimcpInitialParameters()));
		// A plain GModel in place of SimcopModel gives groups for which no 3D preview is
		// available.
		SizeClassGroups noRelay = groups(new GModel(new SimcpInitialParameters()));
		onEdt(() -> {
			JDialog window = new JDialog();
			Tree3DProfilePanel panel = profile(window, groups);
			// one mean tree by size class of the 5 volume classes
			JTable meanTrees = find(panel, JTable.class).get(0);
			assertEquals(5, meanTrees.getRowCount());
			// crown volume of the last age of the trees of the class
			assertNotEquals("0.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(0, 5)).getValue());
			// a single year of crown volume: no growth
			assertEquals("0.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(0, 8)).getValue());
			assertTrue(find(panel, JLabel.class).stream().anyMatch(l -> "5 items".equals(l.getText())));

			Tree3DProfilePanel failing = profile(window, noRelay);
			// the message is laid out in the window
			window.add(failing);
			// Packing lays out the window, so the message label gets a visible area that is not
			// empty.
			window.pack();
			assertTrue(find(failing, JLabel.class).stream().anyMatch(l -> "3D preview not available".equals(l.getText()) && !l.getVisibleRect().isEmpty()));
			window.dispose();
		});
	}

	/** A tree of age 5 whose crown and 7 cm stem volumes grew by these steps each year. */
	private static void tree(SimcpScene scene, int id, double dbh, double crownStep, double stemStep) {
		// The fixed seed gives the same phenotype on every run.
		SimcpTree t = new SimcpTree(id, scene, new SimcpPhenotype(new Random(1)), 1, id, id, 0);
		t.setDbh(dbh);
		t.setHeight(dbh / 2);
		t.setAge(5);
		for (int age = 1; age <= 5; age++) {
			// At age a the crown volume is a × crownStep, so each yearly step adds crownStep, and
			// the stem volume rises from 10 by stemStep.
			t.addFoliarVolume(age, age * crownStep);
			t.addStemVolume7Plus(age, 10 + age * stemStep);
		}
		scene.addTree(t);
	}

	@Test
	void profilePanelShowsTheMeanYearlyGrowthOfEachSizeClass() throws Exception {
		SimcpScene scene = new SimcpScene(new SimcpInitialParameters());
		tree(scene, 1, 10, 1, 2);
		tree(scene, 2, 40, 2, 3);
		SizeClassGroups groups = new SizeClassGroups(new SimcopModel(new SimcpInitialParameters()), scene);
		onEdt(() -> {
			JDialog window = new JDialog();
			Tree3DProfilePanel panel = profile(window, groups);
			JTable meanTrees = find(panel, JTable.class).get(0);
			// the small tree in the first class, none in the three next, the big one in the last
			assertEquals("2.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(0, 7)).getValue());
			assertEquals("1.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(0, 8)).getValue());
			assertEquals("0.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(1, 7)).getValue());
			assertEquals("3.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(4, 7)).getValue());
			assertEquals("2.000", ((Tree3DProfilePanel.HighlightableValue) meanTrees.getValueAt(4, 8)).getValue());
			assertEquals(5, panel.meanTrees.get(1).getAge());
			window.dispose();
		});
	}
}
