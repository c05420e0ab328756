/*
 * Shows the annotation-driven object mapper end to end. The entity classes carry table, column and
 * relation annotations. Each DAO is built from its entity class, each repository from its DAO
 * class, and the repository manager hands out repositories. main opens an in-memory H2 database,
 * runs the script, gives the connection to the DaoManager singleton and only then reads the
 * authors, walking each author's books and each book's tags.
 */
package alvivia.lib.orm;

import alvivia.lib.orm.annotation.Column;
import alvivia.lib.orm.annotation.Id;
import alvivia.lib.orm.annotation.ManyToMany;
import alvivia.lib.orm.annotation.ManyToOne;
import alvivia.lib.orm.annotation.OneToMany;
import alvivia.lib.orm.annotation.Table;
import alvivia.lib.orm.base.BaseDao;
import alvivia.lib.orm.base.BaseRepository;
import alvivia.lib.orm.base.BaseRepositoryManager;
import alvivia.lib.orm.interfaces.IEntity;
import alvivia.lib.orm.manager.DaoManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Example of the object mapper: opens an in-memory H2 database, fills it with
 * the tables of example.sql, reads the authors through their repository and
 * prints them with their books and the books' tags.
 */
public class OrmExample {

	/**
	 * Entities are used through these interfaces, and relation fields are typed by them (IAuthor,
	 * List<IBook>, List<ITag>) rather than by the concrete classes.
	 */
	public interface IAuthor extends IEntity {
		int getId();

		String getName();

		Date getBorn();

		double getRating();

		boolean isActive();

		List<IBook> getBooks();
	}

	public interface IBook extends IEntity {
		int getId();

		String getTitle();

		int getAuthorId();

		IAuthor getAuthor();

		List<ITag> getTags();
	}

	public interface ITag extends IEntity {
		int getId();

		String getLabel();
	}

	@Table(name = "author")
	public static class Author implements IAuthor {
		@Id
		@Column(name = "id")
		private int id;
		@Column(name = "name")
		private String name;
		/**
		 * This column's dates use dd/MM/yyyy instead of Column's default yyyy-MM-dd. main prints
		 * them back in yyyy-MM-dd.
		 */
		@Column(name = "born", dateFomat = "dd/MM/yyyy")
		private Date born;
		@Column(name = "rating")
		private double rating;
		@Column(name = "active")
		private boolean active;
		/**
		 * Names BookDao and the book table's author_id column as the source of this author's
		 * books.
		 */
		@OneToMany(daoClass = BookDao.class, childTableFk = "author_id", preFetch = true)
		private List<IBook> books;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Date getBorn() { return born; }
		public void setBorn(Date born) { this.born = born; }
		public double getRating() { return rating; }
		public void setRating(double rating) { this.rating = rating; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public List<IBook> getBooks() { return books; }
		public void setBooks(List<IBook> books) { this.books = books; }
	}

	@Table(name = "book")
	public static class Book implements IBook {
		@Id
		@Column(name = "id")
		private int id;
		@Column(name = "title")
		private String title;
		@Column(name = "author_id")
		private int authorId;
		/**
		 * Names AuthorDao and the authorId field, which holds the author_id column, as the source
		 * of this book's author.
		 */
		@ManyToOne(daoClass = AuthorDao.class, propFk = "authorId", preFetch = true)
		private IAuthor author;
		/**
		 * Names the book_tag table, its book_id and tag_id columns, and the tag id column as the
		 * route from a book to its tags through TagDao.
		 */
		@ManyToMany(daoClass = TagDao.class, rightTablePk = "id", leftTableFk = "book_id", rightTableFk = "tag_id", associativeTable = "book_tag")
		private List<ITag> tags;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public int getAuthorId() { return authorId; }
		public void setAuthorId(int authorId) { this.authorId = authorId; }
		public IAuthor getAuthor() { return author; }
		public void setAuthor(IAuthor author) { this.author = author; }
		public List<ITag> getTags() { return tags; }
		public void setTags(List<ITag> tags) { this.tags = tags; }
	}

	@Table(name = "tag")
	public static class Tag implements ITag {
		@Id
		@Column(name = "id")
		private int id;
		@Column(name = "label")
		private String label;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getLabel() { return label; }
		public void setLabel(String label) { this.label = label; }
	}

	/**
	 * Each DAO is typed by the entity interface but built with the concrete class carrying the
	 * annotations.
	 */
	public static class AuthorDao extends BaseDao<IAuthor> {
		public AuthorDao() { super(Author.class); }
	}

	public static class BookDao extends BaseDao<IBook> {
		public BookDao() { super(Book.class); }
	}

	public static class TagDao extends BaseDao<ITag> {
		public TagDao() { super(Tag.class); }
	}

	/**
	 * Each repository is bound to its DAO class, and RepositoryManager builds it from that class.
	 */
	public static class AuthorRepository extends BaseRepository<IAuthor, AuthorDao> {
		public AuthorRepository() { super(AuthorDao.class); }
	}

	public static class BookRepository extends BaseRepository<IBook, BookDao> {
		public BookRepository() { super(BookDao.class); }
	}

	/**
	 * Declares no members and relies on what BaseRepositoryManager provides.
	 */
	public static class RepositoryManager extends BaseRepositoryManager {
	}

	/**
	 * Runs the schema and rows of example.sql on the given connection.
	 */
	public static void createTables(Connection connection) throws Exception {
		try (Statement statement = connection.createStatement()) {
			// RUNSCRIPT is H2's command for running an SQL file, and the classpath: prefix reads
			// the file from the program's resources.
			statement.execute("RUNSCRIPT FROM 'classpath:/alvivia/lib/orm/example.sql'");
		}
	}

	public static void main(String[] args) throws Exception {

		// A named in-memory H2 database lasts only while a connection is open, so it disappears
		// when this try block closes the connection.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:ormexample")) {

			createTables(connection);
			// Set after the tables are filled and before the repository is fetched, so every later
			// read runs against the filled database.
			DaoManager.getInstance().setConnection(connection);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			AuthorRepository authors = new RepositoryManager().get(AuthorRepository.class);

			for (IAuthor a : authors.findAll()) {
				System.out.println("Author " + a.getId() + ": " + a.getName() + ", born " + format.format(a.getBorn())
						+ ", rating " + a.getRating() + ", active " + a.isActive());
				for (IBook b : a.getBooks()) {
					// The author's name is printed through the book's own author link rather than
					// through the outer loop's variable.
					System.out.print("  Book " + b.getId() + ": " + b.getTitle() + " (by " + b.getAuthor().getName()
							+ "), tags:");
					for (ITag t : b.getTags()) {
						System.out.print(" " + t.getLabel());
					}
					System.out.println();
				}
			}
		}
	}
}
