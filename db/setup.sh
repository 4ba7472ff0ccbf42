#!/bin/bash
# Makes the local MariaDB ready for the POS client and (re)loads its databases:
#   posdb  (db/posdb.sql + db/posdb-data.sql)  - the POS database, user posdb_user / posdb_pass
#   rmsdb  (stubs/rms.sql)                     - head-office (RMS) stand-in, user rms_user / rms_pass
# Uses a MariaDB already answering on 127.0.0.1:3306 (root, empty password) or the local socket;
# otherwise installs mariadb-server from Debian's packages and starts it without systemd.
# usage: bash db/setup.sh          drop and reload everything from scratch
#        bash db/setup.sh --keep   load only the databases that are absent
set -e -o pipefail
cd "$(dirname "$0")/.."
KEEP=0; [ "$1" = "--keep" ] && KEEP=1

# one run at a time (tests of several jobs may reset the database)
exec 9>/tmp/posdb-setup.lock
flock 9

MODE='ERROR_FOR_DIVISION_BY_ZERO,NO_ENGINE_SUBSTITUTION'

# admin access: TCP root with empty password, else root over the socket
sql() {
    if mariadb -uroot -h127.0.0.1 -P3306 -e 'select 1' >/dev/null 2>&1; then
        mariadb -uroot -h127.0.0.1 -P3306 "$@"
    else
        mariadb -uroot "$@"
    fi
}
up() { sql -e 'select 1' >/dev/null 2>&1; }

if ! up; then
    if [ ! -x /usr/sbin/mariadbd ]; then
        export DEBIAN_FRONTEND=noninteractive
        apt-get update -qq >/dev/null
        apt-get install -y -qq mariadb-server mariadb-client >/dev/null
    fi
    if ! up; then
        mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
        if [ ! -d /var/lib/mysql/mysql ]; then
            mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
        fi
        start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- \
            --user=mysql --bind-address=127.0.0.1 --port=3306 --sql-mode="$MODE" --local-infile=1
        for i in $(seq 1 60); do up && break; sleep 1; done
        up || { echo "setup.sh: MariaDB does not answer" >&2; exit 1; }
    fi
fi

sql <<EOF
SET GLOBAL sql_mode='$MODE';
SET GLOBAL local_infile=1;
CREATE USER IF NOT EXISTS 'posdb_user'@'localhost' IDENTIFIED BY 'posdb_pass';
CREATE USER IF NOT EXISTS 'posdb_user'@'127.0.0.1' IDENTIFIED BY 'posdb_pass';
CREATE USER IF NOT EXISTS 'rms_user'@'localhost' IDENTIFIED BY 'rms_pass';
CREATE USER IF NOT EXISTS 'rms_user'@'127.0.0.1' IDENTIFIED BY 'rms_pass';
ALTER USER 'posdb_user'@'localhost' IDENTIFIED BY 'posdb_pass';
ALTER USER 'posdb_user'@'127.0.0.1' IDENTIFIED BY 'posdb_pass';
ALTER USER 'rms_user'@'localhost' IDENTIFIED BY 'rms_pass';
ALTER USER 'rms_user'@'127.0.0.1' IDENTIFIED BY 'rms_pass';
GRANT ALL ON posdb.* TO 'posdb_user'@'localhost';
GRANT ALL ON posdb.* TO 'posdb_user'@'127.0.0.1';
GRANT ALL ON rmsdb.* TO 'rms_user'@'localhost';
GRANT ALL ON rmsdb.* TO 'rms_user'@'127.0.0.1';
FLUSH PRIVILEGES;
EOF

# load DB FILE...: drops and creates DB, then runs each file in it (in --keep mode only when DB is absent)
load() {
    local db=$1; shift
    if [ $KEEP = 1 ] && [ -n "$(sql -N -e "show databases like '$db'")" ]; then return 0; fi
    sql -e "DROP DATABASE IF EXISTS $db; CREATE DATABASE $db"
    cat "$@" | sql --init-command="SET SESSION sql_mode='$MODE'" "$db"
}
load posdb db/posdb.sql db/posdb-data.sql
load rmsdb stubs/rms.sql

# == CRM stand-in load (CRM) ==
# Oracle CRM stand-in (stubs/java/oracle/jdbc/driver/OracleDriver.java): H2 database per SID in ~/.pos-crm-standin,
# loaded by the driver from <SID>.sql at its next connection (a new copy of the script gives a fresh database).
# --keep also reloads it when stubs/crm.sql changed since the copy (a stale copy kept old data and users).
if [ $KEEP = 0 ] || ! cmp -s stubs/crm.sql ~/.pos-crm-standin/CRM.sql; then rm -rf ~/.pos-crm-standin; mkdir -p ~/.pos-crm-standin; cp stubs/crm.sql ~/.pos-crm-standin/CRM.sql; fi
