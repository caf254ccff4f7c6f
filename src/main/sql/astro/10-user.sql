-- User tables of the main database "astro" (AstroDatabase). Column N is cN; single-row tables hold row 1.
CREATE TABLE tblsettings (_id INTEGER PRIMARY KEY, c1 INTEGER, c2 TEXT, c3 INTEGER, c4 TEXT, c5 INTEGER, c6 TEXT, c7 INTEGER, c8 TEXT, c9 REAL, c10 TEXT, c11 INTEGER, c12 TEXT, c13 INTEGER, c14 TEXT, c15 TEXT, c16 TEXT, c17 INTEGER, c18 TEXT, c19 TEXT, c20 TEXT);
INSERT INTO tblsettings VALUES (1, 1, 'Chitrapaksha (Lahiri)', 10, 'Mean node', 1, 'North Kerala', 2, 'Sripathi (Porphyry)', 365.2425, 'Normal solar year(365.2425)', 768, 'The center of Sun disk is truly on the eastern horizon', 0, 'ദമ്പത്യോരൈക്യകാലേ എന്നിത്യാദി നിയമം', '21', '21', 0, 'ലഗ്നസ്ഫുടം', 'Meera.ttf', 'Meera');

CREATE TABLE tbluser (_id INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 TEXT, c5 TEXT, c6 INTEGER);
INSERT INTO tbluser VALUES (1, NULL, NULL, NULL, NULL, NULL, 0);

CREATE TABLE tblregistration (_id INTEGER PRIMARY KEY, c1 TEXT, c2 INTEGER, c3 INTEGER);
INSERT INTO tblregistration VALUES (1, NULL, 0, 0);

CREATE TABLE tblsavehoro (_id INTEGER PRIMARY KEY, c1 TEXT, c2 INTEGER, c3 INTEGER, c4 INTEGER, c5 INTEGER, c6 INTEGER, c7 TEXT, c8 REAL, c9 REAL, c10 REAL, c11 TEXT);

CREATE TABLE tblhoroscope (_id INTEGER PRIMARY KEY, c1 TEXT, c2 INTEGER, c3 INTEGER, c4 INTEGER, c5 INTEGER, c6 INTEGER, c7 TEXT, c8 REAL, c9 REAL, c10 REAL, c11 TEXT);
INSERT INTO tblhoroscope VALUES (1, NULL, 2018, 1, 1, 12, 0, 'Calicut', 11.2588, 75.7804, 5.5, 'Male');

CREATE TABLE tblpanchangam (_id INTEGER PRIMARY KEY, c1 INTEGER, c2 INTEGER, c3 INTEGER, c4 INTEGER, c5 INTEGER, c6 TEXT, c7 REAL, c8 REAL, c9 REAL, c10 INTEGER);
INSERT INTO tblpanchangam VALUES (1, 2018, 1, 1, 6, 0, 'Calicut', 11.2588, 75.7804, 5.5, 0);

CREATE TABLE tblprasna (_id INTEGER PRIMARY KEY, c1 INTEGER, c2 INTEGER, c3 INTEGER, c4 INTEGER, c5 INTEGER, c6 TEXT, c7 REAL, c8 REAL, c9 REAL, c10 INTEGER, c11 INTEGER, c12 INTEGER, c13 INTEGER);
INSERT INTO tblprasna VALUES (1, 2018, 1, 1, 10, 0, 'Calicut', 11.2588, 75.7804, 5.5, 0, 0, 1, 112);

CREATE TABLE tblsphuta (_id INTEGER PRIMARY KEY, c1 REAL);
INSERT INTO tblsphuta VALUES (1, 0), (2, 0), (3, 0), (4, 0), (5, 0), (6, 0), (7, 0), (8, 0), (9, 0), (10, 0), (11, 0), (12, 0);

CREATE TABLE tblporutham (_id INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 REAL, c4 REAL, c5 REAL, c6 TEXT, c7 TEXT, c8 REAL, c9 REAL, c10 REAL, c11 TEXT, c12 TEXT, c13 TEXT, c14 TEXT);
INSERT INTO tblporutham VALUES (1, '1/1/2018/12/0', 'Calicut', 11.2588, 75.7804, 5.5, '1/1/2018/12/0', 'Calicut', 11.2588, 75.7804, 5.5, NULL, NULL, '01-01-2018 12:00 PM', '01-01-2018 12:00 PM');

CREATE TABLE tblporuthamresult (_id INTEGER PRIMARY KEY, c1 TEXT, c2 INTEGER, c3 INTEGER, c4 INTEGER);
INSERT INTO tblporuthamresult VALUES (1, '000', 0, 0, 0);

CREATE TABLE tblporuthamplanets (_id INTEGER PRIMARY KEY, c1 INTEGER, c2 INTEGER);
INSERT INTO tblporuthamplanets VALUES (1, 0, 0), (2, 0, 0), (3, 0, 0), (4, 0, 0), (5, 0, 0), (6, 0, 0), (7, 0, 0), (8, 0, 0), (9, 0, 0), (10, 0, 0), (11, 0, 0);

CREATE TABLE tblmuhurtham (_id INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 REAL, c5 REAL, c6 REAL);
INSERT INTO tblmuhurtham VALUES (1, '1/1/2018', '31/1/2018', 'Calicut', 11.2588, 75.7804, 5.5);

CREATE TABLE tblplaceid (_id INTEGER PRIMARY KEY, c1 TEXT, c2 INTEGER);

-- Computed planet rows: c2 name, c3 chart label, c4 rasi 0-11, c5 navamsa 0-11, c6 longitude.
CREATE TABLE tblplanets (_id INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 INTEGER, c5 INTEGER, c6 REAL);
INSERT INTO tblplanets VALUES
 (1, 'Lagna', 'ലഗ്നം', 'ല', 0, 0, 0),
 (2, 'Sun', 'സൂര്യൻ', 'ര', 0, 0, 0),
 (3, 'Moon', 'ചന്ദ്രൻ', 'ച', 0, 0, 0),
 (4, 'Mars', 'കുജൻ', 'കു', 0, 0, 0),
 (5, 'Mercury', 'ബുധൻ', 'ബു', 0, 0, 0),
 (6, 'Jupiter', 'ഗുരു', 'ഗു', 0, 0, 0),
 (7, 'Venus', 'ശുക്രൻ', 'ശു', 0, 0, 0),
 (8, 'Saturn', 'ശനി', 'മ', 0, 0, 0),
 (9, 'Rahu', 'രാഹു', 'സ', 0, 0, 0),
 (10, 'Ketu', 'കേതു', 'ശി', 0, 0, 0),
 (11, 'Gulika', 'ഗുളികൻ', 'മാ', 0, 0, 0),
 (12, 'Mandi', 'മാന്ദി', 'മാ', 0, 0, 0);
