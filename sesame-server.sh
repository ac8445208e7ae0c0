#!/bin/sh
# Starts and stops a real Sesame HTTP server (org.openrdf.sesame:sesame-http-server 2.7.16 under
# jetty-runner, both fetched from Maven Central by Maven) on loopback, at
# http://localhost:$PORT/openrdf-sesame, and creates in-memory repositories in it.
#   ./sesame-server.sh start        start the server and wait until it answers
#   ./sesame-server.sh create ID    create the in-memory repository ID
#   ./sesame-server.sh stop         stop the server
# PORT picks the port (default 8080). Files and log: target/sesame-server; each start begins with
# no repositories.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
DIR=target/sesame-server
URL=http://localhost:$PORT/openrdf-sesame

case "$1" in
start)
    # A fresh server each time: repositories made by an earlier run are gone.
    rm -rf $DIR/data
    mkdir -p $DIR/data
    for artifact in org.openrdf.sesame:sesame-http-server:2.7.16:war org.eclipse.jetty:jetty-runner:9.4.53.v20231009; do
        mvn -q -B dependency:copy -Dartifact=$artifact -DoutputDirectory=$DIR -Dmdep.stripVersion=true
    done
    java --add-opens java.base/java.lang=ALL-UNNAMED -Dinfo.aduna.platform.appdata.basedir=$DIR/data \
        -jar $DIR/jetty-runner.jar --host 127.0.0.1 --port $PORT --path /openrdf-sesame $DIR/sesame-http-server.war \
        > $DIR/server.log 2>&1 &
    echo $! > $DIR/server.pid
    for i in $(seq 60); do
        if curl -sf $URL/protocol > /dev/null; then
            echo "Sesame server started at $URL"
            exit 0
        fi
        sleep 1
    done
    cat $DIR/server.log
    echo "Sesame server did not start at $URL" >&2
    exit 1
    ;;
create)
    if curl -sf $URL/repositories/$2/size > /dev/null; then
        echo "Repository $2 is already at $URL"
        exit 0
    fi
    curl -sf -X POST -H 'Content-Type: application/x-turtle' "$URL/repositories/SYSTEM/statements?context=%3Curn:repository:$2%3E" --data-binary @- <<TTL
@prefix rdfs: <http://www.w3.org/2000/01/rdf-schema#>.
@prefix rep: <http://www.openrdf.org/config/repository#>.
@prefix sr: <http://www.openrdf.org/config/repository/sail#>.
@prefix sail: <http://www.openrdf.org/config/sail#>.
[] a rep:Repository ;
   rep:repositoryID "$2" ;
   rdfs:label "$2" ;
   rep:repositoryImpl [ rep:repositoryType "openrdf:SailRepository" ;
                        sr:sailImpl [ sail:sailType "openrdf:MemoryStore" ] ].
TTL
    echo "Repository $2 created at $URL"
    ;;
stop)
    kill $(cat $DIR/server.pid) && rm $DIR/server.pid
    echo "Sesame server stopped"
    ;;
*)
    echo "usage: PORT=8080 $0 start | create ID | stop" >&2
    exit 1
    ;;
esac
