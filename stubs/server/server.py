#!/usr/bin/env python3
# Stands in for the app's backend (the scores server): python3 server.py PORT [DATA_FILE]
#
# Listens on 127.0.0.1:PORT and serves DATA_FILE (default: data.json beside this file), logging
# each request it serves. The API is what the app's RestManager calls, under /api:
#   POST /api/login                    body {"device_id"}: all tournaments, and the default
#                                      tournament's positions and current week; sets a session cookie.
#   POST /api/tournaments/ID/updates   body {"current_week", "selected_week" (-1: none), and the
#                                      versions the app has: "tournaments-last-updated",
#                                      "teams-positions-last-updated", "current-week-last-updated",
#                                      "week-last-updated"}: only the items newer than those versions.
#   POST /api/devices                  body {"device_id", "notification_id", "app_version"}: recorded.
#   GET  /devices (or /api/devices)    the devices recorded since start, as JSON.
#   GET  /static/NAME                  team images from static/.
# Data responses carry the headers the app reads: default-tournament-id, last-modified (the data's
# highest version), and the ids of each whole list in tournaments-checksum,
# teams-positions-checksum, current-week-checksum and week-checksum, with current-week-ttl and
# week-ttl (seconds) from the data file.
# The app version is the first "; " part of the request's app-agent header. Below the data file's
# min_version the answer is 426 with "app-update: required"; below latest_version the answer
# carries "app-update: suggested". The Date header runs the data file's clock_offset seconds (none:
# 0) ahead of this machine's clock.
# Data file: per game "day" (days from today) and "time" (local "HH:MM", none: time unknown) give
# startDate/startTime; "begin_min" sets a live game's status_begin_time that many minutes before
# the server started; "stats" rows are [stat type, team 1 value, team 2 value].
import datetime
import json
import os
import sys
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
STARTED = time.time()
devices = []


def version_tuple(v):
    return [int(p) if p.isdigit() else 0 for p in v.split('-')[0].strip().split('.')]


def older(v1, v2):
    a, b = version_tuple(v1), version_tuple(v2)
    n = max(len(a), len(b))
    return a + [0] * (n - len(a)) < b + [0] * (n - len(b))


def game_json(game):
    out = {k: v for k, v in game.items() if k not in ('version', 'day', 'time', 'begin_min', 'stats')}
    day = datetime.date.today() + datetime.timedelta(days=game.get('day', 0))
    hh, mm = (int(x) for x in game.get('time', '00:00').split(':'))
    start = datetime.datetime(day.year, day.month, day.day, hh, mm).astimezone()
    out['startDate'] = start.isoformat()
    if 'time' in game:
        out['startTime'] = start.isoformat()
    if 'begin_min' in game:
        out['status_begin_time'] = int(STARTED) - 60 * game['begin_min']
    if 'stats' in game:
        out['stats'] = [{'stat_type': {'statType': t}, 'team1_value': v1, 'team2_value': v2}
                        for t, v1, v2 in game['stats']]
    return out


def tournament_json(t):
    return {k: v for k, v in t.items() if k not in ('version', 'positions', 'games')}


def position_json(p):
    return {k: v for k, v in p.items() if k != 'version'}


class Handler(BaseHTTPRequestHandler):
    data = None

    def send_json(self, status, body, headers=None):
        payload = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(payload)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(payload)

    def date_time_string(self, timestamp=None):
        return super().date_time_string(time.time() + self.data.get('clock_offset', 0))

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (time.strftime('%H:%M:%S'), fmt % args))
        sys.stderr.flush()

    def do_GET(self):
        path = self.path.split('?')[0]
        if path in ('/devices', '/api/devices'):
            self.send_json(200, devices)
        elif path.startswith('/static/') and os.path.isfile(os.path.join(HERE, 'static', os.path.basename(path))):
            with open(os.path.join(HERE, 'static', os.path.basename(path)), 'rb') as f:
                image = f.read()
            self.send_response(200)
            self.send_header('Content-Type', 'image/png')
            self.send_header('Content-Length', str(len(image)))
            self.end_headers()
            self.wfile.write(image)
        else:
            self.send_json(404, {'error': 'not found'})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        body = json.loads(self.rfile.read(length) or b'{}')
        self.log_message('  body %s agent "%s" cookie "%s"', json.dumps(body),
                         self.headers.get('app-agent'), self.headers.get('Cookie'))
        data = self.data
        agent_version = (self.headers.get('app-agent') or '').split(';')[0]
        headers = {}
        if agent_version and older(agent_version, data['min_version']):
            self.send_json(426, {'error': 'update required'}, {'app-update': 'required'})
            return
        if agent_version and older(agent_version, data['latest_version']):
            headers['app-update'] = 'suggested'

        path = self.path.split('?')[0].rstrip('/').split('/')
        if path[1:] == ['api', 'login']:
            headers['Set-Cookie'] = 'session=%s; Path=/' % uuid.uuid4().hex
            self.send_updates(data['default_tournament_id'], {'current_week': 0, 'selected_week': -1}, headers)
        elif len(path) == 5 and path[1:3] == ['api', 'tournaments'] and path[4] == 'updates':
            self.send_updates(path[3], body, headers)
        elif path[1:] == ['api', 'devices']:
            devices.append(dict(body, agent=self.headers.get('app-agent'), time=int(time.time())))
            self.send_json(200, {'ok': True}, headers)
        else:
            self.send_json(404, {'error': 'not found'})

    def send_updates(self, tournament_id, body, headers):
        data = self.data
        tournament = next((t for t in data['tournaments'] if t['id'] == tournament_id), None)
        if tournament is None:
            self.send_json(404, {'error': 'no tournament ' + tournament_id})
            return

        def newer(items, version_name):
            since = int(body.get(version_name) or 0)
            return [i for i in items if i['version'] > since]

        games = tournament['games']
        current = tournament['current_week_index']
        selected = int(body.get('selected_week', -1))
        everything = [t['version'] for t in data['tournaments']]
        everything += [p['version'] for t in data['tournaments'] for p in t['positions']]
        everything += [g['version'] for t in data['tournaments'] for w in t['games'] for g in w]
        headers.update({
            'default-tournament-id': data['default_tournament_id'],
            'last-modified': str(max(everything)),
            'tournaments-checksum': ','.join(t['id'] for t in data['tournaments']),
            'teams-positions-checksum': ','.join(p['id'] for p in tournament['positions']),
            'current-week-checksum': ','.join(g['id'] for g in games[current]),
            'current-week-ttl': str(data['current_week_ttl']),
        })
        result = {
            'tournaments': [tournament_json(t) for t in newer(data['tournaments'], 'tournaments-last-updated')],
            'teams_positions': [position_json(p) for p in newer(tournament['positions'], 'teams-positions-last-updated')],
            'current_week_games': [game_json(g) for g in newer(games[current], 'current-week-last-updated')],
        }
        if 0 <= selected < len(games) and selected != current:
            headers['week-checksum'] = ','.join(g['id'] for g in games[selected])
            headers['week-ttl'] = str(data['week_ttl'])
            result['week_games'] = [game_json(g) for g in newer(games[selected], 'week-last-updated')]
        self.send_json(200, result, headers)


def main():
    port = int(sys.argv[1])
    with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        Handler.data = json.load(f)
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    sys.stderr.write('scores server on http://127.0.0.1:%d/api\n' % port)
    sys.stderr.flush()
    server.serve_forever()


if __name__ == '__main__':
    main()
