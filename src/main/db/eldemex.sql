-- Schema of the Eldemex dead-drop database, the tables DdAdCon and DdDbCrypt read and update.
-- Load it into the database DdAdCon connects to (-dbname:, default Eldemex).

-- DdAdCon's connection check reads this table and needs one row.
CREATE TABLE IF NOT EXISTS dropconfig (
    config_id INT NOT NULL,
    PRIMARY KEY (config_id)
);
INSERT IGNORE INTO dropconfig (config_id) VALUES (1);

-- The messages; NEW_KEY stores msg and msg_blob Base64-encrypted, NO_KEY in clear text.
CREATE TABLE IF NOT EXISTS msg (
    msg_id INT NOT NULL,
    msg TEXT NULL,
    msg_blob TEXT NULL,
    PRIMARY KEY (msg_id)
);
