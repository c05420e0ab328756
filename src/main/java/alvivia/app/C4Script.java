package alvivia.app;

import alvivia.kernel.GScene;
import alvivia.kernel.Step;

import java.io.InputStream;
import java.util.Properties;

/**
 * The script host of the program: loads the model of a module (class named by 'model' in the
 * resource <module>/module.properties), builds the root step and scene of a project from initial
 * parameters and closes the project.
 */
public class C4Script {

	/** A project: its model and its root step, null until init. */
	public static class Project {

		private Object model;
		private Step root;

		public Project(Object model) {
			this.model = model;
		}

		public Object getModel() {
			return model;
		}

		public Step getRoot() {
			return root;
		}
	}

	private Project project;

	public C4Script(String moduleName) {
		try {
			Properties p = new Properties();
			InputStream in = C4Script.class.getResourceAsStream("/" + moduleName + "/module.properties");
			if (in == null) {
				throw new Exception("no module.properties for module " + moduleName);
			}
			try {
				p.load(in);
			} finally {
				in.close();
			}
			project = new Project(Class.forName(p.getProperty("model")).getConstructor().newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("C4Script: could not load the model of module " + moduleName, e);
		}
	}

	public Object getModel() {
		return project == null ? null : project.getModel();
	}

	/** Builds the root step of the project (no father) with the initial scene the model makes from these parameters. */
	public void init(Object initialParameters) throws Exception {
		Object model = project.getModel();
		try {
			project.root = new Step(null, (GScene) model.getClass().getMethod("createInitialScene", initialParameters.getClass())
					.invoke(model, initialParameters));
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	public Step getRoot() {
		return project == null ? null : project.getRoot();
	}

	public Project getProject() {
		return project;
	}

	public void closeProject(Project project) {
		if (project != null && project == this.project) {
			this.project = null;
		}
	}

}
