#!/usr/bin/env bash
# Starts (or stops) the hosts a run needs, all on this machine's loopback:
#   Redis     127.0.0.1:6379   one cluster-enabled node that owns all 16384 slots
#   ZooKeeper 127.0.0.1:2181   ZooKeeper's own server, from the build's class path
#   Kafka     127.0.0.1:9092   the kafka_2.10 0.8.2.2 broker, from the build's class path
#   MongoDB   127.0.0.1:27017  the stand-in in stubs/ (mongo-java-server, memory backend)
# Usage: bin/local-hosts.sh start|stop   (data and logs under $HOSTS_DIR, default /tmp/bigdata-hosts)
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=${HOSTS_DIR:-/tmp/bigdata-hosts}
mkdir -p "$DIR"

case "${1:-start}" in
start)
    if [ ! -f target/cp.txt ]; then
        mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/cp.txt
    fi
    CP=target/classes:$(cat target/cp.txt)
    mkdir -p "$DIR/redis"
    redis-server --port 6379 --bind 127.0.0.1 --cluster-enabled yes --cluster-config-file "$DIR/redis/nodes.conf" \
        --dir "$DIR/redis" --daemonize yes --logfile "$DIR/redis.log"
    sleep 1
    redis-cli -p 6379 cluster info | grep -q "cluster_slots_assigned:16384" || redis-cli -p 6379 cluster addslotsrange 0 16383
    printf 'tickTime=2000\nclientPort=2181\nclientPortAddress=127.0.0.1\ndataDir=%s/zk\n' "$DIR" > "$DIR/zoo.cfg"
    nohup java -cp "$CP" org.apache.zookeeper.server.ZooKeeperServerMain "$DIR/zoo.cfg" > "$DIR/zk.log" 2>&1 &
    echo $! > "$DIR/zk.pid"
    sleep 3
    printf 'broker.id=0\nport=9092\nhost.name=127.0.0.1\nlog.dirs=%s/kafka\nzookeeper.connect=127.0.0.1:2181\nnum.partitions=1\n' \
        "$DIR" > "$DIR/server.properties"
    nohup java -cp "$CP" kafka.Kafka "$DIR/server.properties" > "$DIR/kafka.log" 2>&1 &
    echo $! > "$DIR/kafka.pid"
    nohup java -cp "$CP" cn.synoza.bigdata.stubs.MongoLauncher 27017 127.0.0.1 > "$DIR/mongo.log" 2>&1 &
    echo $! > "$DIR/mongo.pid"
    echo "started: redis 6379, zookeeper 2181, kafka 9092, mongo 27017 (logs in $DIR)"
    ;;
stop)
    # the broker first, and ZooKeeper only once it has gone: its shutdown still talks to ZooKeeper
    for p in mongo kafka zk; do
        if [ -f "$DIR/$p.pid" ]; then
            pid=$(cat "$DIR/$p.pid")
            kill "$pid" 2>/dev/null || true
            for _ in $(seq 30); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
            rm -f "$DIR/$p.pid"
        fi
    done
    redis-cli -p 6379 shutdown nosave 2>/dev/null || true
    echo stopped
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 1
    ;;
esac
