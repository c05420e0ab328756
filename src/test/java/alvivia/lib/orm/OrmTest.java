/*
 * Tests the annotation-driven ORM on an in-memory H2 database set up once by OrmExample, with its
 * connection shared through the DaoManager singleton. Tests that add rows remove them in finally
 * blocks, so the counts read elsewhere, two authors and three books, hold in any test order. Cases
 * cover typed reads by id and foreign key, an unreadable date, relation filling across cycles,
 * nested reads on one DAO, SQL text for null fields, one repository per class and the mapping
 * rules.
 */
package alvivia.lib.orm;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.orm.OrmExample.*;
import alvivia.lib.orm.annotation.Column;
import alvivia.lib.orm.annotation.Id;
import alvivia.lib.orm.annotation.Table;
import alvivia.lib.orm.base.BaseDao;
import alvivia.lib.orm.base.BaseMapper;
import alvivia.lib.orm.exception.MappingException;
import alvivia.lib.orm.manager.DaoManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OrmTest {

	private static Connection connection;

	@BeforeAll
	static void open() throws Exception {
		// An H2 in-memory database lives only while a connection to it is open; this one is closed
		// after all tests.
		connection = DriverManager.getConnection("jdbc:h2:mem:ormtest");
		OrmExample.createTables(connection);
		DaoManager.getInstance().setConnection(connection);
	}

	@AfterAll
	static void close() throws Exception {
		connection.close();
	}

	@Test
	void readsRowByIdAndRowsByFkWithTypedFields() throws Exception {
		AuthorDao dao = DaoManager.getInstance().get(AuthorDao.class);
		IAuthor a = dao.findOne(2);
		assertEquals(2, a.getId());
		assertEquals("Charles Babbage", a.getName());
		assertEquals("1791-12-26", new SimpleDateFormat("yyyy-MM-dd").format(a.getBorn()));
		// No delta is needed: 3.75 is exact in binary floating point.
		assertEquals(3.75, a.getRating());
		assertFalse(a.isActive());
		// An id with no row gives null, not an exception.
		assertNull(dao.findOne(99));

		List<IBook> books = DaoManager.getInstance().get(BookDao.class).findBy(1, "author_id");
		// Author 1 owns books 1 and 2, returned in that order.
		assertEquals(List.of(1, 2), books.stream().map(IBook::getId).toList());
	}

	@Test
	void badDateLeavesOnlyTheDateEmpty() throws Exception {
		// The birth value of this row reads back null while name and flag still map, so one failed
		// field does not drop the row.
		connection.createStatement().execute("INSERT INTO author VALUES (3, 'Nobody', '1815-12-10', 1.0, TRUE)");
		try {
			IAuthor a = DaoManager.getInstance().get(AuthorDao.class).findOne(3);
			assertNull(a.getBorn());
			assertEquals("Nobody", a.getName());
			assertTrue(a.isActive());
		} finally {
			// Removes row 3 even when an assertion fails, keeping the author count at two.
			connection.createStatement().execute("DELETE FROM author WHERE id = 3");
		}
	}

	@Test
	void fillsRelationsAndStopsOnCycles() {
		// author -> books -> author are both prefetched: the visited DAOs end the cycle
		IAuthor a = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> DaoManager.getInstance().get(AuthorDao.class).findOne(1));
		// Author 1 has books 1 and 2, and each book's author is filled again.
		assertEquals(2, a.getBooks().size());
		IBook b = a.getBooks().get(0);
		assertEquals("Ada Lovelace", b.getAuthor().getName());
		// the author reached through the cycle gets its books on first get
		assertEquals(2, b.getAuthor().getBooks().size());

		IBook memoir = DaoManager.getInstance().get(BookDao.class).findOne(3);
		// Book 3's tags come back in the order computing, memoir.
		assertEquals(List.of("computing", "memoir"), memoir.getTags().stream().map(ITag::getLabel).toList());
	}

	@Test
	void readsAnAuthorWithManyBooksOnce() throws Exception {
		// a nested read on the same DAO must keep the enclosing read's guard
		try (PreparedStatement insert = connection.prepareStatement("INSERT INTO book VALUES (?, ?, ?)")) {
			// Inserts books 4 to 8 for author 1 and reads the author after the first and last
			// inserts, when it has 3 and then 7 books.
			for (int id = 4; id <= 8; id++) {
				insert.setInt(1, id);
				insert.setString(2, "Volume " + id);
				insert.setInt(3, 1);
				insert.execute();
				if (id != 4 && id != 8) continue;
				// The preemptive timeout turns an endless relation walk into a failure after ten
				// seconds rather than a hang.
				IAuthor a = assertTimeoutPreemptively(Duration.ofSeconds(10),
						() -> DaoManager.getInstance().get(AuthorDao.class).findOne(1));
				assertEquals(id - 1, a.getBooks().size());
				for (IBook b : a.getBooks()) {
					assertEquals("Ada Lovelace", b.getAuthor().getName());
				}
				assertEquals(List.of("computing"), a.getBooks().get(1).getTags().stream().map(ITag::getLabel).toList());
			}
		} finally {
			// Drops the added books even on failure, keeping the book count at three.
			connection.createStatement().execute("DELETE FROM book WHERE id > 3");
		}
	}

	@Test
	void nullStringAndDateFieldsGiveSqlNull() throws Exception {
		// getColumnValue is not public, so it is reached by reflection with the getter, the field,
		// the entity and a format string.
		Method columnValue = BaseMapper.class.getDeclaredMethod("getColumnValue", Method.class, Field.class, Object.class, String.class);
		columnValue.setAccessible(true);
		AuthorDao dao = DaoManager.getInstance().get(AuthorDao.class);
		Author author = new Author();
		// A fresh Author has null name and birth date; both come out as the SQL text NULL, the
		// date even with a format pattern.
		assertEquals("NULL", columnValue.invoke(dao, Author.class.getMethod("getName"), Author.class.getDeclaredField("name"), author, ""));
		assertEquals("NULL", columnValue.invoke(dao, Author.class.getMethod("getBorn"), Author.class.getDeclaredField("born"), author, "dd/MM/yyyy"));
	}

	@Test
	void repositoryManagerGivesOneRepositoryPerClass() {
		RepositoryManager manager = new RepositoryManager();
		AuthorRepository authors = manager.get(AuthorRepository.class);
		// Repeated gets for one class return the same instance; another class gets a different
		// one.
		assertSame(authors, manager.get(AuthorRepository.class));
		assertNotSame(authors, manager.get(BookRepository.class));
		assertEquals(2, authors.findAll().size());
		assertEquals(3, manager.get(BookRepository.class).findAll().size());
	}

	@Table(name = "author")
	public static class NoId {
		@Column(name = "id")
		private int id;
	}

	public static class NoTable {
		@Id
		@Column(name = "id")
		private int id;
	}

	/**
	 * Valid mapping with the id as second field, to show that getId does not rely on field order.
	 */
	@Table(name = "author")
	public static class Author2 {
		@Column(name = "name")
		private String name;
		@Column(name = "id")
		@Id
		private int id;
	}

	@Test
	void mappingRules() {
		// Construction itself throws when @Id or @Table is missing.
		assertThrows(MappingException.class, () -> new BaseDao<Object>(NoId.class) {});
		assertThrows(MappingException.class, () -> new BaseDao<Object>(NoTable.class) {});
		assertEquals("id", BaseMapper.getId(Author2.class));
		// an entity class needs an interface named after it, else reading its rows fails
		BaseDao<Object> dao = new BaseDao<Object>(Author2.class) {};
		assertThrows(MappingException.class, dao::getEntityInterface);
		assertThrows(MappingException.class, dao::findAll);
		// and a database error reaches the caller, not an empty list
		assertThrows(RuntimeException.class, () -> DaoManager.getInstance().get(BookDao.class).findBy(1, "no_such_fk"));
	}
}
