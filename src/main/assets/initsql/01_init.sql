CREATE TABLE sys_conf (name varchar(255) NOT NULL PRIMARY KEY, val text NOT NULL DEFAULT '')
INSERT INTO sys_conf(name,val) VALUES ('user_id','0')
CREATE TABLE history_memory (id INTEGER PRIMARY KEY AUTOINCREMENT, memory_name nvarchar(225), type integer NOT NULL)
