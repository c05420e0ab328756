-- Schema and rows of the object mapper example (OrmExample)
CREATE TABLE author (id INT PRIMARY KEY, name VARCHAR(64), born VARCHAR(10), rating DOUBLE, active BOOLEAN);
CREATE TABLE book (id INT PRIMARY KEY, title VARCHAR(64), author_id INT);
CREATE TABLE tag (id INT PRIMARY KEY, label VARCHAR(32));
CREATE TABLE book_tag (book_id INT, tag_id INT);

INSERT INTO author VALUES (1, 'Ada Lovelace', '10/12/1815', 4.5, TRUE);
INSERT INTO author VALUES (2, 'Charles Babbage', '26/12/1791', 3.75, FALSE);
INSERT INTO book VALUES (1, 'Notes on the Analytical Engine', 1);
INSERT INTO book VALUES (2, 'Sketch of the Engine', 1);
INSERT INTO book VALUES (3, 'Passages from the Life of a Philosopher', 2);
INSERT INTO tag VALUES (1, 'computing');
INSERT INTO tag VALUES (2, 'memoir');
INSERT INTO book_tag VALUES (1, 1);
INSERT INTO book_tag VALUES (2, 1);
INSERT INTO book_tag VALUES (3, 1);
INSERT INTO book_tag VALUES (3, 2);
